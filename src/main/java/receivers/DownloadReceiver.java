/*
 * Handles the download-complete broadcast. It takes the finished download's id and removes that
 * id's audio from the service's downloads map. Only if an audio was found and DownloadManager
 * reports success does it queue a tagging task on the service's executor, for the file at the path
 * DownloadTask wrote. Downloads the map does not hold are ignored.
 */
package receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.actions.ScreenTaskRunnable;

import java.io.File;

import app.api.ApiClient;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.service.TracksDownloadService;

/**
 * TracksDownloadService's receiver of finished downloads (kind 12): forgets the finished track and,
 * when its download succeeded, writes the track's artist and title into the file's ID3 tags
 * (ScreenTaskRunnable kind 20) on the service's thread.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    public final int kind;
    public final TracksDownloadService service;

    public DownloadReceiver(int kind, TracksDownloadService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Audio audio;
        // Get and remove under one lock, so each entry is claimed by one broadcast only.
        synchronized (service.downloads) {
            audio = (Audio) service.downloads.get(id);
            service.downloads.remove(id);
        }
        if (audio == null) return;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Starts as failed, so a null cursor or a missing row counts as a failure and no tagging
        // runs.
        int status = DownloadManager.STATUS_FAILED;
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // Built like the path in DownloadTask, from the audio's string form, so it names the
            // file that was written.
            File file = new File(ApiClient.getDownloadDirectory(), audio + ".mp3");
            service.executor.execute(new ScreenTaskRunnable(20, file, audio));
        }
    }
}
