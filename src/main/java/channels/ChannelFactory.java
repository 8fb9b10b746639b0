package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channels of the app's services (API 26 and later).
 */
public final class ChannelFactory {
    /** The channel of the player's notification. */
    public static final String PLAYBACK_CHANNEL_ID = "playback";

    private ChannelFactory() {
    }

    /**
     * Called before a channel is made; it does nothing, as the channels here need nothing made
     * beforehand.
     */
    public static void prepare() {
    }

    /** The player's channel, named name; low importance, so the notification makes no sound. */
    public static NotificationChannel createPlaybackChannel(String name) {
        return new NotificationChannel(PLAYBACK_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }
}
