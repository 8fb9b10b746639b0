package receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.service.TracksDownloadService;

/**
 * TracksDownloadService's receiver of finished downloads (kind 12): forgets the finished track.
 * Writing its ID3 tags (the first commit's androidx.room.u_2 kind 20) needs a tag library that no
 * registry serves, so that branch stays out of the build (androidx/room/u_2LibraryParts.java).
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
        if (audio != null) {
            android.util.Log.i("TracksDownload", "downloaded " + audio);
        }
    }
}
