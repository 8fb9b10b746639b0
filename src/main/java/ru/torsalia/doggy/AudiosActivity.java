package ru.torsalia.doggy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.actions.AudiosListener;
import app.actions.BaseActivity;
import app.actions.DialogClickListener;
import app.actions.DismissListener;
import app.actions.LoadDataCallable;
import app.api.ApiClient;
import app.cache.ValueMapper;
import app.loader.DisplayUtils;
import app.model.WordCount;

import ru.torsalia.doggy.adapter.AudioAdapter;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.doggy.service.TracksDownloadService;

/**
 * The user's audios: the list shown is the stored one (Room), a refresh loads audio.get into the
 * store; the menu searches, filters by artist, estimates the download size, downloads the shown
 * audios and finds lyrics.
 */
public class AudiosActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    public AudioAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /** The running size estimate; its dialog disposes it when dismissed. */
    public LambdaObserver subscription;
    /** Audios measured so far and the sum of their bitrates, for the size estimate. */
    public int loadedCount, totalSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audios);
        getSupportActionBar().setTitle(R.string.audios);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::loadAudios);

        // The stored audios are shown at once and again after every change of the table.
        AppDatabase.database().audios().byOwner(ApiClient.getUserId()).observe(this, new AudiosListener(this));
        loadAudios();
    }

    /** Loads the audios from the API into the store; the observer shows them. */
    public void loadAudios() {
        refreshLayout.setRefreshing(true);
        disposables.add(Single.fromCallable(new LoadDataCallable(1))
                .flatMap(new ValueMapper(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultHandler(0, this), DisplayUtils.errorHandler(this)));
    }

    /** Called after each update of the list (the refresh spinner stops when the load ends). */
    public void onListUpdated() {
        getSupportActionBar().setSubtitle(String.valueOf(adapter.getItemCount()));
        invalidateOptionsMenu();
    }

    /** Shows the audios that pass the filter; count is how many there are. */
    public void showFiltered(int count, Predicate filter) {
        ArrayList shown = new ArrayList(count);
        try {
            for (Object audio : adapter.list) {
                if (filter.test(audio)) {
                    shown.add(audio);
                }
            }
        } catch (Exception e) {
            DisplayUtils.showError(this, e);
            return;
        }
        adapter.items = shown;
        adapter.notifyDataSetChanged();
        getSupportActionBar().setSubtitle(String.valueOf(count));
    }

    /** Downloads the audio (the action of the bitrate snackbar, the row's download item). */
    public void onAudioClick(Audio audio) {
        startService(new Intent(this, TracksDownloadService.class).putExtra("audio_id", audio.id));
    }

    /** Artists with their number of audios, most first; the dialog's first item shows all. */
    public void showArtists() {
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        for (Object item : adapter.list) {
            Audio audio = (Audio) item;
            Integer count = counts.get(audio.artist);
            counts.put(audio.artist, count == null ? 1 : count + 1);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        Collections.sort(entries, (a, b) -> b.getValue() - a.getValue());

        ArrayList<WordCount> artists = new ArrayList<>(entries.size());
        String[] names = new String[entries.size() + 1];
        names[0] = getString(R.string.all_artists, adapter.list.size());
        for (Map.Entry<String, Integer> entry : entries) {
            names[artists.size() + 1] = entry.getKey() + " (" + entry.getValue() + ")";
            artists.add(new WordCount<>(entry.getKey(), entry.getValue()));
        }
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.filter_by_artist)
                .setItems(names, new DialogClickHandler(0, this, artists))
                .show();
    }

    /** Measures each audio's bitrate and shows the estimated size of all of them. */
    public void estimateSize() {
        loadedCount = 0;
        totalSize = 0;
        int duration = 0;
        for (Object item : adapter.list) {
            duration += ((Audio) item).duration;
        }
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.get_audios_size)
                .setMessage(R.string.loading)
                .setOnDismissListener(new DismissListener(0, this))
                .create();
        dialog.show();

        subscription = new LambdaObserver(new LoadProgressCallback(this, duration, dialog),
                DisplayUtils.errorHandler(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        Observable.fromIterable(new ArrayList(adapter.list))
                .flatMap(new ValueMapper(2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscription);
    }

    /** Asks before searching the lyrics of every audio. */
    public void findLyrics() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.find_lyrics)
                .setMessage(R.string.find_lyrics_all)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(0, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        getMenuInflater().inflate(R.menu.menu_audios, menu);
        ((SearchView) menu.findItem(R.id.item_search).getActionView()).setOnQueryTextListener(this);
        // The list actions need a loaded list.
        boolean loaded = adapter != null && adapter.getItemCount() > 0;
        menu.findItem(R.id.item_filter).setVisible(loaded);
        menu.findItem(R.id.item_audios_size).setVisible(loaded);
        menu.findItem(R.id.item_download_all).setVisible(loaded);
        menu.findItem(R.id.item_find_lyrics_all).setVisible(loaded);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_filter) {
            showArtists();
        } else if (id == R.id.item_audios_size) {
            estimateSize();
        } else if (id == R.id.item_download_all) {
            for (Object audio : adapter.items) {
                onAudioClick((Audio) audio);
            }
        } else if (id == R.id.item_find_lyrics_all) {
            findLyrics();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /** Shows the audios whose "artist title" holds the query, in any case. */
    @Override
    public boolean onQueryTextChange(String query) {
        if (adapter != null) adapter.filter(query.toLowerCase());
        return true;
    }
}
