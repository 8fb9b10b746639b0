/*
 * Fills PlayerActivity's playerView, artwork, title and subtitle fields from the given view, each
 * looked up by its id; unbind leaves these fields set.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;

public class PlayerActivity_ViewBinding implements Unbinder {
    public PlayerActivity_ViewBinding(final PlayerActivity target, View view) {
        // findRequiredView throws IllegalStateException when the id is absent, and castView throws
        // when the view has another type; the quoted field description goes into those messages.
        target.playerView = Utils.castView(Utils.findRequiredView(view, R.id.player, "field 'playerView'"), R.id.player, "field 'playerView'", PlayerView.class);
        target.artwork = Utils.castView(Utils.findRequiredView(view, R.id.exo_artwork, "field 'artwork'"), R.id.exo_artwork, "field 'artwork'", ImageView.class);
        target.title = Utils.castView(Utils.findRequiredView(view, R.id.player_title, "field 'title'"), R.id.player_title, "field 'title'", TextView.class);
        target.subtitle = Utils.castView(Utils.findRequiredView(view, R.id.player_subtitle, "field 'subtitle'"), R.id.player_subtitle, "field 'subtitle'", TextView.class);
    }

    /** The screen keeps its views for its whole life, so there is nothing to release. */
    @Override
    public void unbind() {
    }
}
