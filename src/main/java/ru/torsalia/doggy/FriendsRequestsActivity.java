package ru.torsalia.doggy;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import adapters.UserAdapter;

import core.ApiClient;

import functions.FunctionGroup;

import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;

import app.actions.BaseActivity;
import app.actions.LoadDataCallable;
import ui.RequestsAdapter;

import app.loader.DisplayUtils;

public class FriendsRequestsActivity extends BaseActivity {

    public UserAdapter requests;
    public RecyclerView recyclerView;
    public RequestsAdapter requestsAdapter;

    public final void loadRequests() {
        // When offline, only a toast appears. Nothing is loaded, so the list stays empty until
        // loadRequests runs again.
        if (!DisplayUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.error_connection, Toast.LENGTH_LONG).show();
            return;
        }
        LoadDataCallable callable = new LoadDataCallable(0);
        l9.b_2 single = new l9.b_2(1, callable);
        l9.f_2 filtered = new l9.f_2(single, new FunctionGroup(12), 1);
        i9.d_2 items = new i9.d_2(filtered, new FunctionGroup(13));
        i9.f_2 first = new i9.f_2(items, new FunctionGroup(14), 1);
        i9.f_2 second = new i9.f_2(first, new FunctionGroup(15), 0);
        y8.o_2 scheduler = t9.e_2.c;
        // Fails early with a named exception if the scheduler field is unset, rather than deep
        // inside the chain.
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        i9.k_2 subscribed = new i9.k_2(second, scheduler, 1);
        y8.e_2 observed = new i9.k_2(subscribed, z8.c_2.a(), 0);
        observed.b(new i9.b_2(new ResultHandler(4, this), DisplayUtils.errorHandler(this)));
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
        requestsAdapter = new RequestsAdapter(this, this, 0);

        // Loading starts before the one-time alert is built, so the alert does not hold it up.
        loadRequests();

        // The flag is stored before the dialog is shown. The alert therefore appears once, even if
        // this screen is closed before it is dismissed.
        if (!ApiClient.getBoolean("friends_requests", false)) {
            ApiClient.putBoolean("friends_requests", true);
            t6.b_2 builder = new t6.b_2(this);
            builder.F(R.string.friends_requests);
            builder.w(R.string.friends_requests_alert);
            builder.B(android.R.string.ok, null);
            builder.n();
        }
    }
}
