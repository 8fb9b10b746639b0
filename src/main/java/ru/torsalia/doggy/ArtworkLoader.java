/*
 * Shows a larger album cover on the player screen once a first cover load has finished. After that
 * load succeeds, it looks up the album stored under the audio's id and loads its medium image into
 * the player's artwork view.
 */
package ru.torsalia.doggy;

import android.graphics.Bitmap;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ru.torsalia.doggy.api.model.Album;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;

public final class ArtworkLoader implements Callback {
    public final Audio audio;
    public final PlayerActivity activity;
    public ArtworkLoader(PlayerActivity activity, Audio audio) {
        this.activity = activity;
        this.audio = audio;
    }

    @Override
    public final void onSuccess() {
        Picasso imageLoader = Picasso.get();
        Album album = AppDatabase.database().albums().get(audio.id);
        // A missing album row falls back to a blank Album, so the load still runs with whatever
        // img_medium that blank object holds.
        com.squareup.picasso.RequestCreator request = imageLoader.load((album == null ? new Album() : album).img_medium);
        request.config(Bitmap.Config.ARGB_8888);
        PlayerActivity activity = this.activity;
        // The image currently shown is the placeholder, so the old cover stays visible until the
        // new one arrives.
        request.placeholder(activity.artwork.getDrawable());
        request.into(activity.artwork, null);
    }

    /** Without the small cover the larger one is not loaded either. */
    @Override
    public final void onError(Exception e) {
    }
}
