package ru.torsalia.doggy.service;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/**
 * Keeps AudioPlayerService in the foreground while its notification is ongoing (a service started
 * with startForegroundService must do so), and stops the service when the notification is
 * dismissed.
 */
public final class ForegroundNotificationListener implements PlayerNotificationManager.NotificationListener {
    public final AudioPlayerService service;

    public ForegroundNotificationListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        if (ongoing) {
            service.startForeground(notificationId, notification);
        } else {
            service.stopForeground(false);
        }
    }

    @Override
    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        service.stopForeground(true);
        service.stopSelf();
    }
}
