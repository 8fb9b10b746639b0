/*
 * Runs one download. It looks the track up by id in the database, asks the system DownloadManager
 * to fetch its URL into the download directory as the audio's string form plus ".mp3", and records
 * the returned download id against the audio in the service's downloads map, which the finish
 * receiver reads and clears.
 */
package core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

import app.api.ApiClient;

import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.doggy.service.TracksDownloadService;

/**
 * One track of TracksDownloadService's queue (kind 4): hands the stored audio's URL to the
 * DownloadManager, into the download directory as "<audio>.mp3", and remembers the download.
 */
public final class DownloadTask implements Runnable {
    public final TracksDownloadService service;
    public final int audioId;
    public final int kind;

    public DownloadTask(TracksDownloadService service, int audioId, int kind) {
        this.service = service;
        this.audioId = audioId;
        this.kind = kind;
    }

    @Override
    public void run() {
        Audio audio = AppDatabase.database().audios().byId(audioId);
        // A track that is missing or has no URL is skipped, so nothing is enqueued or recorded.
        if (audio == null || audio.url == null) return;
        File file = new File(ApiClient.getDownloadDirectory(), audio + ".mp3");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(audio.url))
                .setTitle(audio.toString())
                .setDestinationUri(Uri.fromFile(file));
        DownloadManager manager = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        // The same lock the receiver takes when it reads and removes this entry.
        synchronized (service.downloads) {
            service.downloads.put(id, audio);
        }
    }
}
