package ru.torsalia.doggy;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.actions.BaseActivity;
import app.actions.ExportClickListener;
import app.actions.MultiChoiceListener;
import app.actions.MessageHistoryLoader;
import app.actions.MessageStatsLoader;
import app.adapter.BaseWordAdapter;
import app.adapter.WordColorAdapter;
import app.adapter.WordTrendAdapter;
import app.loader.ApiFetchCallable;
import app.loader.DisplayUtils;
import app.loader.MessageStats;
import app.loader.UserUtils;
import app.model.WordCounter;

import data.DataHolder;

import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

/**
 * Statistics of one conversation (extra "peer_id"): its history is loaded page by page, counted
 * into {@link #stats} and stored; four tables show the top words, emoji, members and days.
 */
public class MessageStatsActivity extends BaseActivity {

    /** Peer ids of chats start here. */
    public static final int CHAT_BASE = 2000000000;

    public int peerId;
    /** The user of a one-to-one conversation (the profile the header opens). */
    public int userId;
    public MessageStats stats;
    /** Current members of a chat, sorted; null for a one-to-one conversation. */
    public int[] chatUsers;

    public TextView userName, userScreenName, info;
    public ImageView userImage, userOnline, imageDownload;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout lastOnlineContainer;
    public ProgressBar progressBar;
    public CardView cardMembers;
    public RecyclerView words, members, days, smiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_stats);
        getSupportActionBar().setTitle(R.string.messages_stats);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        peerId = getIntent().getIntExtra("peer_id", 0);
        userId = peerId < CHAT_BASE ? peerId : 0;
        stats = new MessageStats(peerId, 0);

        for (RecyclerView table : new RecyclerView[]{words, members, days, smiles}) {
            table.setLayoutManager(new LinearLayoutManager(this));
            table.setNestedScrollingEnabled(false);
        }
        showHeader();
        userImage.setOnClickListener(new ViewClickListener(12, this));
        imageDownload.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this::refresh);

        if (peerId >= CHAT_BASE) {
            // The chat's members are highlighted in the members table.
            disposables.add(Single.fromCallable(new ApiFetchCallable(new int[]{peerId - CHAT_BASE}, 1))
                    .map(chats -> ((List) chats).get(0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MessageStatsCallback(this, 0), DisplayUtils.errorHandler(this)));
        }
        refresh();
    }

    /** Name, avatar and online mark of the conversation's user, or the chat's peer id. */
    public void showHeader() {
        User user = userId != 0 ? UserUtils.getCachedUser(userId) : null;
        if (user != null) {
            userName.setText(user.toString());
            userScreenName.setText("id" + user.id);
            DisplayUtils.loadImage(userImage, user.photo_50);
            userOnline.setVisibility(user.online ? View.VISIBLE : View.GONE);
        } else {
            userName.setText(getString(R.string.chat_number, peerId - CHAT_BASE));
            userScreenName.setText(String.valueOf(peerId));
            userOnline.setVisibility(View.GONE);
        }
        lastOnlineContainer.setVisibility(user != null ? View.VISIBLE : View.GONE);
    }

    /** Counts the conversation anew (MessageStatsTask 0); offline, the stored messages are counted first. */
    public void refresh() {
        stats = new MessageStats(peerId, 0);
        refreshLayout.setRefreshing(true);
        if (!DisplayUtils.isNetworkAvailable()) {
            loadStored(() -> new MessageStatsTask(this, 0).run());
            return;
        }
        try {
            new MessageStatsTask(this, 0).run();
        } catch (Exception e) {
            DisplayUtils.showError(this, e);
        }
    }

    /**
     * The stored stats: the stored messages are counted (MessageStatsCallback 1) and the stored
     * row gives the totals; onComplete runs at the end.
     */
    public void loadStored(Action onComplete) {
        MessageStats stored = AppDatabase.database().messageStats().byPeer(peerId);
        disposables.add(Flowable.create(new MessageStatsLoader(this), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .buffer(200)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    if (stored != null) {
                        stats.total = stored.total;
                        stats.out = stored.out;
                        stats.in = stored.in;
                    }
                    updateViews();
                    onComplete.run();
                })
                .subscribe(new MessageStatsCallback(this, 1), DisplayUtils.errorHandler(this)));
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        imageDownload.setVisibility(visible ? View.GONE : View.VISIBLE);
        progressBar.setMax(stats.total);
        progressBar.setProgress(0);
    }

    /**
     * Loads the whole history page by page: each page is counted (MessageStatsLoader, which
     * stores the senders it does not know) and stored with the stats so far on the worker
     * thread; the main thread shows the progress; onComplete runs at the end. smallBatches is
     * the retry after the server refused a large answer: the loader asks for pages of 200
     * messages either way.
     */
    public void loadMessages(boolean smallBatches, Action onComplete) {
        HashMap<String, String> args = new HashMap<>();
        args.put("peer_id", String.valueOf(peerId));
        args.put("rev", "1");
        disposables.add(Observable.create(new MessageHistoryLoader(args, new int[1]))
                .toFlowable(BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .concatMap(new MessageStatsLoader(this))
                .doOnNext(new MessageStatsCallback(this, 6))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(onComplete)
                .subscribe(page -> onMessagesCounted(), DisplayUtils.errorHandler(this)));
    }

    /** A page has been counted: shows the progress. */
    public void onMessagesCounted() {
        progressBar.setProgress(stats.processed);
        updateViews();
    }

    /** The stored messages were delivered; loaded is false when there were none. */
    public void onMessagesLoaded(boolean loaded) {
        setProgressVisible(false);
        refreshLayout.setRefreshing(false);
        if (loaded) {
            updateViews();
        }
    }

    /** The summary line; may be called from a worker thread. */
    public void updateViews() {
        runOnUiThread(() -> info.setText(getString(R.string.stats_info,
                stats.processed, stats.total, stats.out, stats.in)));
    }

    /** The stored messages of this conversation. */
    public Cursor queryMessages() {
        return AppDatabase.database().messages().cursorByPeer(peerId);
    }

    /** Fills one table from a counter; key names the table (the members table is coloured). */
    public void fillList(WordCounter counter, RecyclerView table, String key) {
        ArrayList entries = counter.getEntries();
        BaseWordAdapter adapter;
        if ("members".equals(key)) {
            WordColorAdapter colorAdapter = new WordColorAdapter(this, entries);
            // the adapter searches the ids as sorted ones
            if (chatUsers != null) Arrays.sort(chatUsers);
            colorAdapter.highlightedIds = chatUsers;
            adapter = colorAdapter;
        } else if ("days".equals(key)) {
            adapter = new WordTrendAdapter(this, entries);
        } else {
            adapter = new BaseWordAdapter(this, entries);
        }
        adapter.numbered = true;
        table.setAdapter(adapter);
    }

    /** The download icon: the export formats. */
    public void createDownloadDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.save_chat)
                .setItems(R.array.export_formats, new ExportClickListener(this, 0))
                .show();
    }

    /** The expand icon of the members card: all members on their own screen. */
    public void onExpandClick() {
        DataHolder.map.put("members", stats.members.getEntries());
        Intent intent = new Intent(this, MoreActivity.class);
        intent.putExtra("peer_id", peerId);
        intent.putExtra("member_ids", chatUsers);
        startActivity(intent);
    }

    public void openUrl(String url) {
        DisplayUtils.openUrl(this, url);
    }

    /** The sections of the analysis to send to the conversation, all chosen at first. */
    public void showSendDialog() {
        String[] titles = getResources().getStringArray(R.array.analysis_sections);
        boolean[] selected = new boolean[titles.length];
        Arrays.fill(selected, true);
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.send_analysis)
                .setMultiChoiceItems(titles, selected, new MultiChoiceListener(selected, 0))
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this, titles, selected, 1))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message_stats, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_send_analysis) {
            showSendDialog();
        } else if (id == R.id.item_ignore_list) {
            startActivity(new Intent(this, MessageIgnoreList.class));
        } else if (id == R.id.item_graphs) {
            DataHolder.map.put("days", stats.days.getEntries());
            DataHolder.map.put("members", stats.members.getEntries());
            startActivity(new Intent(this, MessageGraphActivity.class).putExtra("peer_id", peerId));
        }
        return super.onOptionsItemSelected(item);
    }
}
