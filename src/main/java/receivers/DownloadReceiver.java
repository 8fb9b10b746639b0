package receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.api.ApiClient;

import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.service.TracksDownloadService;

/**
 * TracksDownloadService's receiver of finished downloads (kind 12): writes the finished track's
 * tags (androidx.room.u_2 kind 20) off the main thread.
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
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Audio audio;
        synchronized (service.downloads) {
            audio = (Audio) service.downloads.get(id);
            service.downloads.remove(id);
        }
        if (audio == null) return;
        File file = new File(ApiClient.getDownloadDirectory(), audio + ".mp3");
        new Thread(new androidx.room.u_2(20, file, audio)).start();
    }
}
