/*
 * Keeps a MonitorThread running while the service lives, as a foreground service with an ongoing
 * low-importance notification. The thread starts in onCreate and is asked to stop in onDestroy by
 * clearing its running flag; start commands do nothing. loadUser is a static helper that resolves
 * a user from the cache or, failing that, from a network request, and stores any fetched user in
 * the database.
 */
package ru.torsalia.doggy.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import components.MonitorThread;

import requests.RequestExecutor;

import ru.torsalia.doggy.MessageStatsActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

import app.loader.ItemMappers;
import app.loader.UserUtils;

public class MonitorService extends Service {
    public MonitorThread monitorThread;

    public static User loadUser(int id) {
        // The sign is dropped and ids above CHAT_BASE are reduced by it; for example, -(CHAT_BASE
        // + 5) becomes 5.
        id = Math.abs(id);
        if (id > MessageStatsActivity.CHAT_BASE) {
            id -= MessageStatsActivity.CHAT_BASE;
        }
        User user = UserUtils.getCachedUser(id);
        if (user == null) {
            // When the lookup misses, the request is executed here; a non-null result is inserted
            // into the users table, and a null one is returned as is.
            user = (User) new RequestExecutor(UserUtils.buildUserRequest(id), new ItemMappers(2), 1).execute();
            if (user != null) AppDatabase.database().users().insert(user);
        }
        return user;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.w(MonitorService.class.getSimpleName(), "onCreate");
        monitorThread = new MonitorThread();
        monitorThread.start();
        // The foreground notification is posted right after the thread starts.
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    public static final int NOTIFICATION_ID = 124258;
    public static final String CHANNEL_ID = "monitor";

    /** The ongoing notification of the running monitor. */
    public final Notification buildNotification() {
        // Creating a channel that already exists does nothing, so this is repeated on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.item_monitor), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.item_monitor))
                .setContentText(getString(R.string.monitor_running))
                .setSmallIcon(R.drawable.ic_vector_vk_dog)
                .setOngoing(true)
                .build();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.w(MonitorService.class.getSimpleName(), "onDestroy");
        // The thread is stopped cooperatively through its flag and is not interrupted.
        if (monitorThread != null)
            monitorThread.running = false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: the service is not recreated after the process is killed.
        return START_NOT_STICKY;
    }
}
