package components;

import android.os.Binder;

import ru.torsalia.doggy.service.AudioPlayerService;

/**
 * The binder of AudioPlayerService: a screen bound in the same process reaches the service
 * through it.
 */
public final class AudioPlayerBinder extends Binder {
    public final AudioPlayerService service;

    public AudioPlayerBinder(AudioPlayerService service) {
        this.service = service;
    }
}
