package components;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import ru.torsalia.doggy.service.AudioPlayerService;

/**
 * Prepares the service's queue when a media controller (a headset, the notification, the lock
 * screen) asks the session to prepare or play. Only the service's own queue can be played: media
 * ids, searches and URIs are not supported.
 */
public final class QueuePreparer implements MediaSessionConnector.PlaybackPreparer {
    public final AudioPlayerService service;
    public final MediaSessionCompat mediaSession;

    public QueuePreparer(AudioPlayerService service, MediaSessionCompat mediaSession) {
        this.service = service;
        this.mediaSession = mediaSession;
    }

    @Override
    public long getSupportedPrepareActions() {
        return PlaybackStateCompat.ACTION_PREPARE;
    }

    @Override
    public void onPrepare(boolean playWhenReady) {
        service.player.prepare();
        service.player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void onPrepareFromMediaId(String mediaId, boolean playWhenReady, Bundle extras) {
    }

    @Override
    public void onPrepareFromSearch(String query, boolean playWhenReady, Bundle extras) {
    }

    @Override
    public void onPrepareFromUri(Uri uri, boolean playWhenReady, Bundle extras) {
    }

    @Override
    public boolean onCommand(Player player, String command, Bundle extras, ResultReceiver cb) {
        return false;
    }
}
