/*
 * Lists the members of a conversation. onCreate reads the "peer" and "admin" extras, both 0 when
 * absent, into fields. If online, it runs VkApiTask for that peer on an io thread, keeps the
 * result only if ValueMapper(19) accepts it, expands it through DispatchTask(20) and hands the
 * outcome to ResultHandler on the main thread. When offline it shows a toast and stops, leaving
 * the list empty.
 */
package ru.torsalia.doggy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.ValueMapper;

import app.dispatch.DispatchTask;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;

import app.actions.BaseActivity;
import app.actions.VkApiTask;

import app.loader.DisplayUtils;

@SuppressLint("CheckResult")
public class MembersActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public int peerId;

    public long adminId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        getSupportActionBar().setTitle(R.string.members);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WrapLinearLayoutManager manager = new WrapLinearLayoutManager();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        // Both ids are assigned before the network check, so they hold the extras even when
        // loading is skipped.
        peerId = getIntent().getIntExtra("peer", 0);
        adminId = getIntent().getLongExtra("admin", 0);
        if (!DisplayUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.error_connection, Toast.LENGTH_LONG).show();
            return;
        }
        // Loads members for peerId. DispatchTask(20) receives this activity and therefore its
        // fields.
        VkApiTask task = new VkApiTask(peerId, 1);
        Single single = Single.fromCallable(task).subscribeOn(Schedulers.io());
        // filter makes this a Maybe; a rejected result ends the chain empty without calling
        // ResultHandler.
        Maybe users = single.filter(new ValueMapper(19));
        // flatMap replaces each accepted value with the Maybe that DispatchTask returns, and that
        // Maybe's result continues downstream.
        Maybe mapped = users.flatMap(new DispatchTask(20, this));
        Maybe observed = mapped.observeOn(AndroidSchedulers.mainThread());
        observed.subscribe(new ResultHandler(10, this), DisplayUtils.errorHandler(this));
    }
}
