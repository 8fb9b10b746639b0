package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The "eternal online" notification channel (API 26 and later): made quiet, as an ongoing status.
 */
public final class OnlineChannel {
    /** The channel id OnlineService's notification uses. */
    public static final String CHANNEL_ID = "12345678";

    private OnlineChannel() {
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    /** No badge on the launcher icon for a status notification. */
    public static void setupChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /** No vibration either. */
    public static void finalizeChannel(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
