package ru.torsalia.doggy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import a2.c_2;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;

public class PlayerActivity_ViewBinding implements Unbinder {
    public PlayerActivity_ViewBinding(final PlayerActivity target, View view) {
        // Each field is found by id and then cast to its declared type. The quoted text names the
        // field being bound.
        target.playerView = c_2.a(c_2.b(view, R.id.player, "field 'playerView'"), R.id.player, "field 'playerView'", PlayerView.class);
        target.artwork = c_2.a(c_2.b(view, R.id.exo_artwork, "field 'artwork'"), R.id.exo_artwork, "field 'artwork'", ImageView.class);
        target.title = c_2.a(c_2.b(view, R.id.player_title, "field 'title'"), R.id.player_title, "field 'title'", TextView.class);
        target.subtitle = c_2.a(c_2.b(view, R.id.player_subtitle, "field 'subtitle'"), R.id.player_subtitle, "field 'subtitle'", TextView.class);
    }

}
