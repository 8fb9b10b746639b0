/*
 * Downloads single tracks on request, one at a time on a single-thread executor, and listens for
 * the DownloadManager completion broadcast while alive. Each start command that carries an
 * audio_id queues a DownloadTask. The public downloads map can be reached by the task and the
 * receiver through the service reference that both are given.
 */
package ru.torsalia.doggy.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.LongSparseArray;

import core.DownloadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import receivers.DownloadReceiver;

public class TracksDownloadService extends Service {
    /**
     * A single thread runs the tasks in the order they were requested.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final LongSparseArray downloads = new LongSparseArray<>();

    public final DownloadReceiver downloadReceiver = new DownloadReceiver(12, this);

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        IntentFilter intentFilterFinished = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(downloadReceiver, intentFilterFinished);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        // Queued tasks may still finish, but new ones are refused.
        executor.shutdown();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int audio_id = intent.getIntExtra("audio_id", -1);
            // A missing audio_id is ignored.
            if (audio_id == -1)
                return Service.START_NOT_STICKY;

            executor.execute(new DownloadTask(this, audio_id, 4));
        }

        // Not sticky, so queued downloads are not resumed after the process is killed.
        return Service.START_NOT_STICKY;
    }
}
