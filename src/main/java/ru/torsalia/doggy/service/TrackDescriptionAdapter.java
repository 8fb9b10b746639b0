package ru.torsalia.doggy.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import ru.torsalia.doggy.PlayerActivity;
import ru.torsalia.doggy.api.model.Audio;

/**
 * What the playback notification shows: the current track's title and artist; a tap opens the
 * player screen.
 */
public final class TrackDescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {
    public final AudioPlayerService service;

    public TrackDescriptionAdapter(AudioPlayerService service) {
        this.service = service;
    }

    /** The track the player is at; the queue holds the service's audios in their order. */
    public Audio currentAudio(Player player) {
        return (Audio) service.audios.get(player.getCurrentMediaItemIndex());
    }

    @Override
    public CharSequence getCurrentContentTitle(Player player) {
        return currentAudio(player).title;
    }

    @Override
    public CharSequence getCurrentContentText(Player player) {
        return currentAudio(player).artist;
    }

    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        Intent intent = new Intent(service, PlayerActivity.class);
        return PendingIntent.getActivity(service, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
        return null;
    }
}
