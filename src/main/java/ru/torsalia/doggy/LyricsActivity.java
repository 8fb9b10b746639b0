/*
 * Shows the lyrics of the Audio passed in the "audio" extra and can switch between them and a
 * translation. If the network is available, onCreate starts a LyricsTask on an io thread. It uses
 * mode 0 when the audio has a positive lyrics_id; otherwise it uses mode 1 and also reports an
 * analytics event. Results that pass ValueMapper(17) go to ResultHandler on the main thread. The
 * translate item fetches a translation once; later presses switch the text between
 * translatedLyrics and originalLyrics, which this class only reads.
 */
package ru.torsalia.doggy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.yandex.metrica.YandexMetrica;

import app.cache.ValueMapper;

import ru.torsalia.doggy.api.model.Audio;

import app.actions.BaseActivity;
import ui.TranslateCallable;
import app.actions.MultiCallback;

import app.loader.DisplayUtils;
import util.LyricsTask;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
        // The extra is required: without it audio is null and the title lines below throw.
        audio = (Audio) getIntent().getParcelableExtra("audio");
        lyricsView = (TextView) findViewById(R.id.textLyrics);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progress);

        getSupportActionBar().setTitle(audio.title);
        getSupportActionBar().setSubtitle(audio.artist);

        // When offline the screen keeps its title, but no lyrics are requested and the progress
        // bar is not shown.
        if (!DisplayUtils.isNetworkAvailable()) return;
        progressBar.show();
        Single single;
        // For example, lyrics_id 0 or a negative value selects mode 1.
        if (audio.lyrics_id > 0) {
            LyricsTask task = new LyricsTask(audio, 0);
            single = Single.fromCallable(task).subscribeOn(Schedulers.io());
        } else {
            LyricsTask task = new LyricsTask(audio, 1);
            single = Single.fromCallable(task);
            YandexMetrica.reportEvent("\u041f\u043e\u0438\u0441\u043a \u0442\u0435\u043a\u0441\u0442\u0430 \u043f\u0435\u0441\u043d\u0438");
        }
        // Both branches end up running the task on io.
        Single subscribed = single.subscribeOn(Schedulers.io());
        Single observed = subscribed.observeOn(AndroidSchedulers.mainThread());
        // filter turns the Single into a Maybe, so a rejected result leaves ResultHandler
        // uncalled.
        observed.filter(new ValueMapper(17)).subscribe(new ResultHandler(8, this), DisplayUtils.errorHandler(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_translate) {
            String lyrics = lyricsView.getText().toString();
            // With no text on screen there is nothing to translate.
            if (TextUtils.isEmpty(lyrics)) return super.onOptionsItemSelected(item);
            // A null translatedLyrics means no translation has been stored yet. On success,
            // MultiCallback(3) gets the activity and the current text before ResultHandler
            // receives the result, because doOnSuccess runs first.
            if (translatedLyrics == null) {
                TranslateCallable callableTranslate = new TranslateCallable(lyrics, 1);
                Single subscribed = Single.fromCallable(callableTranslate).subscribeOn(Schedulers.io());
                Single observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                Single stored = observed.doOnSuccess(new MultiCallback(3, this, lyrics));
                stored.subscribe(new ResultHandler(9, lyricsView), DisplayUtils.errorHandler(this));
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
