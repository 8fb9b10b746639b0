package ru.torsalia.doggy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.room.w_2;

import media.player.core.l0_2;
import media.player.core.n0_2;
import media.player.core.q_2;
import media.player.core.y0_2;

import butterknife.BindView;

import c8.d0_2;
import c8.x_2;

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
 * Shows the current track of the bound service's player. Passes itself to player.B in attachPlayer
 * and to player.j in onDestroy.
 */
public class PlayerActivity extends BaseActivity implements l0_2, View.OnClickListener {
    public n0_2 player;
    @BindView
    PlayerView playerView;
    public boolean bound;
    @BindView
    ImageView artwork;
    @BindView
    TextView title;
    @BindView
    TextView subtitle;
    public w_2 serviceConnection;

    public ArrayList playlist;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        YandexMetrica.reportEvent("Запуск плеера (activity)");
        playerView.f(playerView.e());
        playerView.setControllerHideOnTouch(false);
        serviceConnection = new w_2(1, this);
        Intent serviceIntent = new Intent(this, AudioPlayerService.class);
        // Flags 0 omits BIND_AUTO_CREATE, so the connection only succeeds while AudioPlayerService
        // is already running.
        bindService(serviceIntent, serviceConnection, 0);
    }

    /**
     * Requires player and playlist to be set. The index from player.z() must be within playlist,
     * or get throws IndexOutOfBoundsException.
     */
    public final void attachPlayer() {
        playerView.setPlayer(player);
        player.B(this);
        showAudio((Audio) playlist.get(player.z()));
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
        // Unbinding a connection that is not bound throws IllegalArgumentException, so the flag is
        // checked and cleared here.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
            player.j(this);
        }
    }

    @Override
    public final void x(y0_2 mediaItem, int reason) {
        a0.l_2.a(this, mediaItem, reason);
    }

    @Override
    public final void F() {
        player.z();
        // The same index rule as in attachPlayer applies.
        showAudio((Audio) playlist.get(player.z()));
    }

    @Override
    public final void A() {}

    @Override
    public final void B() {}

    @Override
    public final void E() {}

    @Override
    public final void b() {}

    @Override
    public final void e() {}

    @Override
    public final void i() {}

    @Override
    public final void l(q_2 info) {}

    @Override
    public final void q() {}

    @Override
    public final void r() {}

    @Override
    public final void u(int value, boolean flag) {}

    @Override
    public final void z() {}

    /**
     * A missing album row is treated as an album with no image string.
     */
    public final void showAudio(Audio audio) {
        title.setText(audio.title);
        subtitle.setText(audio.artist);
        artwork.setOutlineProvider(CardFactory.smallRoundOutline);
        artwork.setClipToOutline(true);
        Album album = AppDatabase.database().albums().get(audio.id);
        if (album == null) album = new Album();
        String str = album.img;
        // "no_img" shows the placeholder. A null or empty string leaves the current artwork
        // untouched.
        if (!"no_img".equals(str)) {
            if (!TextUtils.isEmpty(str)) {
                d0_2 request = x_2.d().e(str);
                request.a(Bitmap.Config.ARGB_8888);
                // The drawable already shown is passed to the request before loading starts.
                request.g(artwork.getDrawable());
                request.e(artwork, new ArtworkLoader(this, audio));
            }
        } else {
            artwork.setImageResource(R.drawable.audio_placeholder);
        }
    }
}
