package ru.torsalia.doggy;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.BaseActivity;
import app.actions.FriendListsLoader;
import app.adapters.FriendListsAdapter;

import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;

/**
 * Which friend lists each friend is in: FriendListsLoader goes through the friends on a worker
 * thread (the subtitle counts them) and adds each friend that is in a list; a tap opens the
 * profile.
 */
public class FriendListsActivity extends BaseActivity {
    public FriendListsAdapter adapter;
    public RecyclerView recyclerView;
    /** The lists of each friend by user id. */
    public final SparseArray userLists = new SparseArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_lists);
        getSupportActionBar().setTitle(R.string.friend_lists);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager());
        adapter = new FriendListsAdapter(this);
        adapter.clickListener = new ViewClickListener(6, this);
        recyclerView.setAdapter(adapter);

        new Thread(new FriendListsLoader(this, 0)).start();
    }
}
