/*
 * Shows incoming friend requests in a list with a selection mode. loadRequests shows a toast and
 * stops when offline. Otherwise it runs LoadDataCallable(0) on an io thread, passes the result
 * through a chain of ValueMapper steps and gives it to ResultHandler on the main thread. reload
 * ends any open action mode, clears the list and loads again. On first opening, a one-time dialog
 * explains the screen, guarded by a stored "friends_requests" flag.
 */
package ru.torsalia.doggy;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UserAdapter;

import app.api.ApiClient;

import app.cache.ValueMapper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;

import app.actions.BaseActivity;
import app.actions.LoadDataCallable;
import ui.RequestsSelectionMode;

import app.loader.DisplayUtils;

public class FriendsRequestsActivity extends BaseActivity {

    public UserAdapter requests;
    public RecyclerView recyclerView;
    public RequestsSelectionMode selectionMode;

    public final void loadRequests() {
        if (!DisplayUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.error_connection, Toast.LENGTH_LONG).show();
            return;
        }
        LoadDataCallable callable = new LoadDataCallable(0);
        Single single = Single.fromCallable(callable);
        Single filtered = single.map(new ValueMapper(12));
        // filter makes this a Maybe: if the predicate rejects the value, the chain ends empty and
        // ResultHandler is not called.
        Maybe items = filtered.filter(new ValueMapper(13));
        Maybe first = items.map(new ValueMapper(14));
        // flatMap swaps the value for another Maybe, whose result or emptiness continues down the
        // chain.
        Maybe second = first.flatMap(new ValueMapper(15));
        Scheduler scheduler = Schedulers.io();
        // subscribeOn affects the whole chain above it, so the callable and every mapper run on io
        // even though this call comes after them.
        Maybe subscribed = second.subscribeOn(scheduler);
        Maybe observed = subscribed.observeOn(AndroidSchedulers.mainThread());
        observed.subscribe(new ResultHandler(4, this), DisplayUtils.errorHandler(this));
    }

    /** After a cancel or ban: ends the selection and shows the requests that are left. */
    public final void reload() {
        if (selectionMode.actionMode != null) selectionMode.actionMode.finish();
        // Detaching the adapter clears the list on screen while the new load runs.
        recyclerView.setAdapter(null);
        loadRequests();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_lists);
        getSupportActionBar().setTitle(R.string.friends_requests);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WrapLinearLayoutManager manager = new WrapLinearLayoutManager();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        // reload reads selectionMode.actionMode, so this must be assigned before anything can call
        // reload.
        selectionMode = new RequestsSelectionMode(this, this, 0);

        loadRequests();

        // The flag is stored before the dialog is shown, so the dialog appears only once, even if
        // it is dismissed without pressing OK.
        if (!ApiClient.getBoolean("friends_requests", false)) {
            ApiClient.putBoolean("friends_requests", true);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.friends_requests);
            builder.setMessage(R.string.friends_requests_alert);
            // A null listener means the OK button only dismisses the dialog.
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }
}
