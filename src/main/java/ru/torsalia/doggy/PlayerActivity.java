/*
 * Shows the track the audio service's player is on. onCreate binds to AudioPlayerService through
 * PlayerServiceConnection. Once player and playlist are set, attachPlayer connects the player to
 * the view and to this listener. On each position discontinuity, the current item index is looked
 * up in playlist and that Audio's title, artist and cover are shown. onDestroy unbinds and removes
 * the listener only when bound is true.
 */
package ru.torsalia.doggy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.Player;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;

import ru.torsalia.doggy.api.model.Album;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.doggy.service.AudioPlayerService;

import app.actions.BaseActivity;
import app.loader.CardFactory;

/**
 * Shows the current track of the bound service's player. Passes itself to player.addListener in attachPlayer
 * and to player.removeListener in onDestroy.
 */
public class PlayerActivity extends BaseActivity implements Player.Listener, View.OnClickListener {
    public Player player;
    @BindView(R.id.player)
    PlayerView playerView;
    /**
     * Guards onDestroy: only when true are the service unbound and the listener removed, so it
     * must not be true while player is null.
     */
    public boolean bound;
    @BindView(R.id.exo_artwork)
    ImageView artwork;
    @BindView(R.id.player_title)
    TextView title;
    @BindView(R.id.player_subtitle)
    TextView subtitle;
    public PlayerServiceConnection serviceConnection;

    /**
     * Indexed by the player's media item index and each element cast to Audio, so its order must
     * match the player's queue.
     */
    public ArrayList playlist;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        YandexMetrica.reportEvent("Запуск плеера (activity)");
        playerView.showController();
        playerView.setControllerHideOnTouch(false);
        serviceConnection = new PlayerServiceConnection(this);
        Intent serviceIntent = new Intent(this, AudioPlayerService.class);
        // Flags 0 leave out BIND_AUTO_CREATE, so this connects only to an AudioPlayerService that
        // has already been created.
        bindService(serviceIntent, serviceConnection, 0);
    }

    /**
     * Requires player and playlist to be set. The index from player.getCurrentMediaItemIndex() must be within playlist,
     * or get throws IndexOutOfBoundsException.
     */
    public final void attachPlayer() {
        playerView.setPlayer(player);
        player.addListener(this);
        showAudio((Audio) playlist.get(player.getCurrentMediaItemIndex()));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 600: {
                int grantResult = grantResults[0];
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
            player.removeListener(this);
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Runs on seeks and on moves to another item, so the header follows the player; e.g. a
        // skip from index 2 to 3 shows playlist element 3.
        showAudio((Audio) playlist.get(player.getCurrentMediaItemIndex()));
    }

    public final void showAudio(Audio audio) {
        title.setText(audio.title);
        subtitle.setText(audio.artist);
        artwork.setOutlineProvider(CardFactory.smallRoundOutline);
        artwork.setClipToOutline(true);
        // The album row is looked up by the track's id, and a missing row becomes an empty Album
        // so reading img cannot throw.
        Album album = AppDatabase.database().albums().get(audio.id);
        if (album == null) album = new Album();
        String image = album.img;
        // The value "no_img" gets the placeholder drawable, while a null or empty img leaves the
        // artwork already shown unchanged.
        if (!"no_img".equals(image)) {
            if (!TextUtils.isEmpty(image)) {
                RequestCreator request = Picasso.get().load(image);
                request.config(Bitmap.Config.ARGB_8888);
                // The current drawable serves as the placeholder, so the previous cover stays
                // visible until the new bitmap arrives.
                request.placeholder(artwork.getDrawable());
                request.into(artwork, new ArtworkLoader(this, audio));
            }
        } else {
            artwork.setImageResource(R.drawable.audio_placeholder);
        }
    }
}
