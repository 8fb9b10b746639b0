package ru.torsalia.doggy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.actions.BaseActivity;
import app.actions.DialogsScrollListener;
import app.actions.ResultHandler;
import app.adapter.ConversationAdapter;
import app.cache.ValueMapper;
import app.loader.ConversationPageTask;
import app.loader.DisplayUtils;

import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;
import ru.torsalia.doggy.api.model.Conversation;

/**
 * Picks a conversation for a tool (the "id" extra names the tool): the conversations load page
 * by page while scrolling, the search filters them, a tap opens the tool for the conversation.
 */
public class DialogsChoiceActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /** Conversations per page. */
    public static final int PAGE_SIZE = 50;

    /** Paging state read by DialogsScrollListener. */
    public static final class PageLoader {
        /** False once a page came back short: there is nothing more to load. */
        public boolean hasMore = true;
    }

    public ConversationAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public final PageLoader loader = new PageLoader();
    public int pageOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("peer_id") && showPeer(getIntent().getIntExtra("peer_id", 0))) return;
        setContentView(R.layout.activity_dialogs_choice);
        getSupportActionBar().setTitle(R.string.choose_dialog);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WrapLinearLayoutManager manager = new WrapLinearLayoutManager();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new DialogsScrollListener(this, manager));
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefresh.setOnRefreshListener(() -> {
            pageOffset = 0;
            loadDialogs(0);
        });
        loadDialogs(0);
    }

    /** A tool that shows the chosen conversation on this screen does so here and answers true. */
    public boolean showPeer(int peerId) {
        return false;
    }

    /** Loads the page of conversations at offset; offset 0 replaces the list, others append. */
    public void loadDialogs(int offset) {
        swipeRefresh.setRefreshing(true);
        ResultHandler handler = new ResultHandler(this, offset, 0);
        disposables.add(Single.fromCallable(new ConversationPageTask(offset, PAGE_SIZE))
                .toObservable()
                .flatMap(new ValueMapper(9))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    handler.accept(response);
                    if (adapter != null) adapter.longClickListener = this::openMembers;
                    loader.hasMore = adapter != null && adapter.getItemCount() >= offset + PAGE_SIZE;
                }, DisplayUtils.errorHandler(this)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list_search, menu);
        searchView = (SearchView) menu.findItem(R.id.item_search).getActionView();
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Returns false for a null query and allows a missing adapter.
     */
    @Override
    public final boolean onQueryTextChange(final String query) {
        if (query == null) {
            return false;
        }
        final app.adapter.ItemListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.filter(query);
        }
        return true;
    }

    /**
     * A long tap on a row opens the members: of a chat (MembersActivity with its peer id and its
     * admin) or of a community (GroupMembersActivity with its group_id); other rows have none.
     */
    public boolean openMembers(View row) {
        Conversation conversation = adapter.conversations.get(recyclerView.getChildAdapterPosition(row));
        Intent intent;
        if ("chat".equals(conversation.peer.type)) {
            intent = new Intent(this, MembersActivity.class).putExtra("peer", conversation.peer.id)
                    .putExtra("admin", (long) conversation.chat_settings.owner_id);
        } else if ("group".equals(conversation.peer.type)) {
            intent = new Intent(this, GroupMembersActivity.class).putExtra("group_id", conversation.peer.local_id);
        } else {
            return false;
        }
        startActivity(intent);
        return true;
    }
}
