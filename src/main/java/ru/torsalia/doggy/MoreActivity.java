package ru.torsalia.doggy;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.actions.BaseActivity;
import app.actions.LongClickListener;
import app.actions.MoreClickListener;
import app.adapter.WordColorAdapter;

import data.DataHolder;

/**
 * All members of a conversation with their message counts (the expanded members table of the
 * statistics, handed over in DataHolder under "members"). Current chat members are highlighted; a
 * tap offers the profile or kicking from the chat, a long tap copies the row, the search filters.
 */
public class MoreActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /** The chat's peer id (extra "peer_id"). */
    public int chatPeerId;
    /** The chat's current members, sorted; a kicked member's id is replaced by -1. */
    public int[] memberIds;

    public WordColorAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        getSupportActionBar().setTitle(R.string.members);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chatPeerId = getIntent().getIntExtra("peer_id", 0);
        memberIds = getIntent().getIntArrayExtra("member_ids");
        if (memberIds == null) {
            memberIds = new int[0];
        }
        ArrayList members = (ArrayList) DataHolder.map.get("members");
        if (members == null) {
            members = new ArrayList();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WordColorAdapter(this, members);
        adapter.highlightedIds = memberIds;
        adapter.numbered = true;
        adapter.clickListener = new MoreClickListener(this, 1);
        adapter.longClickListener = new LongClickListener(4, this);
        recyclerView.setAdapter(adapter);
        getSupportActionBar().setSubtitle(String.valueOf(members.size()));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new MoreClickListener(this, 0));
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
     * Filters the adapter directly.
     */
    @Override
    public final boolean onQueryTextChange(final String query) {
        adapter.filter(query);
        return true;
    }
}
