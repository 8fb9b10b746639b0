package ru.torsalia.doggy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.yandex.metrica.YandexMetrica;

import functions.FunctionGroup;

import ru.torsalia.doggy.api.model.Audio;

import app.actions.BaseActivity;
import ui.TranslateCallable;
import ui.ValueConsumer;

import app.loader.DisplayUtils;
import util.LyricsTask;

import y8.p_2;

@SuppressLint("CheckResult")
public class LyricsActivity extends BaseActivity {

    public ContentLoadingProgressBar progressBar;
    public String translatedLyrics, originalLyrics;
    public TextView lyricsView;
    public Audio audio;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "audio" extra must be present: audio.title is read just below without a null check.
        audio = (Audio) getIntent().getParcelableExtra("audio");
        lyricsView = (TextView) findViewById(R.id.textLyrics);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progress);

        getSupportActionBar().setTitle(audio.title);
        getSupportActionBar().setSubtitle(audio.artist);

        // When offline, the title still shows but nothing loads. lyricsView stays empty, so the
        // translate action returns early.
        if (!DisplayUtils.isNetworkAvailable()) return;
        progressBar.post(new m0.c_2(progressBar, 0));
        p_2 single;
        // A positive lyrics_id selects LyricsTask mode 0. Otherwise mode 1 is used and an
        // analytics event is reported.
        if (audio.lyrics_id > 0) {
            LyricsTask lyrics = new LyricsTask(audio, 0);
            single = new l9.b_2(1, lyrics).e(t9.e_2.c);
        } else {
            LyricsTask lyrics = new LyricsTask(audio, 1);
            single = new l9.b_2(1, lyrics);
            YandexMetrica.reportEvent("\u041f\u043e\u0438\u0441\u043a \u0442\u0435\u043a\u0441\u0442\u0430 \u043f\u0435\u0441\u043d\u0438");
        }
        l9.i_2 subscribed = single.e(t9.e_2.c);
        p_2 observed = new l9.i_2(subscribed, z8.c_2.a(), 0);
        i9.b_2 observer = new i9.b_2(new ResultHandler(8, this), DisplayUtils.errorHandler(this));
        // The only exception that ever leaves this subscribe is a NullPointerException. Other
        // throwables go to c6.f_2.k0 first, then are wrapped with the original as cause.
        try {
            observed.c(new i9.c_2(0, observer, new FunctionGroup(17)));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            c6.f_2.k0(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_translate) {
            String lyrics = lyricsView.getText().toString();
            // Nothing to translate while the text is empty, for example offline or before lyrics
            // arrive.
            if (TextUtils.isEmpty(lyrics)) return super.onOptionsItemSelected(item);
            // translatedLyrics stays null until a translation is stored, so each press before then
            // starts another request.
            if (translatedLyrics == null) {
                TranslateCallable callableTranslate = new TranslateCallable(lyrics, 1);
                l9.i_2 subscribed = new l9.b_2(1, callableTranslate).e(t9.e_2.c);
                l9.i_2 observed = new l9.i_2(subscribed, z8.c_2.a(), 0);
                p_2 stored = new l9.c_2(observed, new ValueConsumer(3, this, lyrics), 0);
                stored.c(new g9.d_2(0, new ResultHandler(9, lyricsView), DisplayUtils.errorHandler(this)));
            } else if (lyrics.equals(translatedLyrics)) lyricsView.setText(originalLyrics);
            else lyricsView.setText(translatedLyrics);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_lyrics, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
