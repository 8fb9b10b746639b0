/*
 * Lists groups for cleaning. onCreate sets up the RecyclerView with a WrapLinearLayoutManager and
 * calls loadGroups. loadGroups runs LoadDataCallable(2) on an io thread and passes the result to
 * ResultHandler on the main thread; errors go to the shared error handler.
 */
package ru.torsalia.doggy;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.adapter.MixedAdapter;
import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;

import app.actions.BaseActivity;
import app.actions.LoadDataCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


import app.loader.DisplayUtils;

import io.reactivex.Single;

@SuppressLint("CheckResult")
public class GroupsCleanActivity extends BaseActivity {
    public MixedAdapter adapter;
    public RecyclerView recyclerView;

    public final void loadGroups() {
        LoadDataCallable callable = new LoadDataCallable(2);
        // fromCallable defers the load until subscription, and subscribeOn(io) keeps it off the
        // main thread.
        Single single = Single.fromCallable(callable).subscribeOn(Schedulers.io());
        Single observed = single.observeOn(AndroidSchedulers.mainThread());
        // ResultHandler receives this activity, so it can reach the public adapter and
        // recyclerView fields.
        observed.subscribe(new ResultHandler(6, this), DisplayUtils.errorHandler(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_clean);
        getSupportActionBar().setTitle(R.string.groups_clean);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WrapLinearLayoutManager manager = new WrapLinearLayoutManager();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        loadGroups();
    }
}
