package ru.torsalia.doggy;

import android.graphics.Bitmap;

import c8.d0_2;
import c8.x_2;

import ru.torsalia.doggy.api.model.Album;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;

public final class ArtworkLoader extends e.c_2 {
    public final Audio audio;
    public final PlayerActivity activity;
    public ArtworkLoader(PlayerActivity activity, Audio audio) {
        super(27);
        this.activity = activity;
        this.audio = audio;
    }

    @Override
    public final void B() {
        x_2 imageLoader = x_2.d();
        // The album is looked up by the audio id. When no row exists, a fresh Album is used, so
        // the request is built from its default img_medium instead of throwing.
        Album album = AppDatabase.database().albums().get(audio.id);
        d0_2 request = imageLoader.e((album == null ? new Album() : album).img_medium);
        request.a(Bitmap.Config.ARGB_8888);
        PlayerActivity activity = this.activity;
        // The current artwork drawable is handed to the request before loading into the same view.
        // No callback is given.
        request.g(activity.artwork.getDrawable());
        request.e(activity.artwork, null);
    }
}
