package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import app.actions.PhotoOrFriendsTask;
import app.actions.UserListConsumer;
import app.actions.UserPickClickListener;
import app.adapter.UserAdapter;
import app.api.ApiClient;
import app.cache.ValueMapper;
import app.dispatch.DispatchTask;
import app.loader.DisplayUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ru.torsalia.doggy.DialogClickHandler;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;

/**
 * The friends list of FriendsActivity. A tap on a friend returns the friend to the caller; with the
 * "dogs_clean" argument the list is in select mode instead: taps select friends, and the delete
 * item removes the selected ones from the friends. The sort item filters the list (friends.get's
 * order, or deactivated accounts only in select mode).
 */
public class FriendsFragment extends Fragment {

    public RecyclerView recyclerView;
    public UserAdapter adapter;
    /** Select mode: friends are picked for deletion instead of being returned. */
    public boolean selectMode;
    /** The filter keeps deactivated accounts only. */
    public boolean onlyDeactivated;
    /** The filter dialog's chosen item. */
    public int checkedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        selectMode = getArguments() != null && getArguments().getBoolean("dogs_clean");
        onlyDeactivated = selectMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager());
        loadFriends();
        return view;
    }

    /**
     * Loads every friend (friends.get), keeps those that DispatchTask kind 17 passes (in select
     * mode the deleted and banned ones) and shows them through UserListConsumer kind 0.
     */
    public final void loadFriends() {
        Single.create(new PhotoOrFriendsTask(ApiClient.getUserId(), "hints"))
                .flattenAsFlowable(new ValueMapper(10))
                .filter(new DispatchTask(17, this))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserListConsumer(this, 0), DisplayUtils.errorHandler(getActivity()));
    }

    public final void showUsers(List users) {
        adapter = new UserAdapter(getActivity(), users);
        adapter.clickListener = new UserPickClickListener(this, 0);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (selectMode) inflater.inflate(R.menu.menu_friends_clean, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_delete) {
            new UserPickClickListener(this, 1).onClick(null);
            return true;
        }
        if (item.getItemId() == R.id.item_sort) {
            String[] options = getResources().getStringArray(R.array.friends_filter);
            new MaterialAlertDialogBuilder(getActivity())
                    .setTitle(R.string.friends_filter)
                    .setSingleChoiceItems(options, checkedItem, new DialogClickHandler(3, this, options))
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
