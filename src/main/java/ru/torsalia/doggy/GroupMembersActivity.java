/*
 * Lists the members of one group, with pull-to-refresh and search. loadMembers runs from onCreate
 * and on each swipe. It fills a text template with the "group_id" extra and a list of user fields,
 * sends the result through ApiClient.executeCode, runs the ApiTask on an io thread and delivers
 * users to ResultHandler on the main thread. recycler and refreshLayout are @BindView fields, so
 * they must be bound before onCreate reaches them.
 */
package ru.torsalia.doggy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.UserAdapter;

import butterknife.BindView;

import app.api.ApiClient;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import app.api.ApiRequest;
import app.api.ApiTask;

import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;
import ru.torsalia.doggy.api.model.User;

import app.actions.BaseActivity;

import app.loader.CardFactory;
import app.loader.DisplayUtils;

@SuppressLint("CheckResult")
public class GroupMembersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public UserAdapter members;
    @BindView(R.id.recycler_view)
    RecyclerView recycler;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    public final void loadMembers() {
        if (!DisplayUtils.isNetworkAvailable()) {
            DisplayUtils.showOfflineNotice(this);
            return;
        }
        // The spinner is turned on only after the network check passes; offline, only the notice
        // is shown.
        refreshLayout.setRefreshing(true);
        // A missing extra gives group id 0.
        int groupId = getIntent().getIntExtra("group_id", 0);
        // String.format fills these into the template in order: the group id first, then the
        // comma-separated field list.
        Object[] args = {groupId,
                "photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday"};
        String code;
        try {
            // readText loads the template by file name. If the template asks for more than these
            // two values, String.format throws.
            code = String.format(DisplayUtils.readText(this, "groups_get_members.txt"), args);
        } catch (IOException e) {
            e.printStackTrace();
            // If the template cannot be read, an empty code string is still passed to
            // executeCode.
            code = "";
        }
        ApiRequest request = ApiClient.executeCode(code);
        ApiTask task = new ApiTask(request, User.class, 0);
        // fromCallable runs the ApiTask on an io thread, and its result comes back on the main
        // thread.
        Flowable flowable = Flowable.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // doFinally runs UiRunnable once the request succeeds, fails or is cancelled.
        flowable.doFinally(new UiRunnable(0, this))
                .subscribe(new ResultHandler(5, this), DisplayUtils.errorHandler(this));
    }

    @Override
    public final void onRefresh() {
        // Each swipe reloads the whole member list.
        loadMembers();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.members);

        recycler.setLayoutManager(new WrapLinearLayoutManager());
        recycler.setHasFixedSize(true);

        refreshLayout.setColorSchemeColors(CardFactory.getCardColors(this));
        refreshLayout.setOnRefreshListener(this);
        loadMembers();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_search, menu);
        // searchView is an inherited field, reassigned whenever the menu is created.
        searchView = (SearchView) menu.findItem(R.id.item_search).getActionView();
        searchView.setOnQueryTextListener(new SearchListener(22, this));
        return super.onCreateOptionsMenu(menu);
    }
}
