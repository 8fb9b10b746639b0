package notification;

import android.util.Log;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import ru.torsalia.doggy.service.AudioPlayerService;

/**
 * Listens to the player of AudioPlayerService (kind 1, the only kind the app uses): logs playback
 * errors, so that a track that cannot be played shows up in the log.
 */
public final class PlayerEventListener implements Player.Listener {
    public final int kind;
    public final AudioPlayerService service;

    public PlayerEventListener(int kind, AudioPlayerService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.w("AudioPlayerService", "playback error", error);
    }
}
