/*
 * Builds the friend-lists screen from background work. Type 0 blocks on fetching the user's friend
 * hints, then walks that list one user at a time. For each user it posts a progress subtitle,
 * fetches the user's friend lists, and, when there are any, posts UI updates that add the user and
 * their lists and then refresh the adapter. Type 1 is that refresh, run on the UI thread. Type 0
 * must run off the UI thread, because every fetch waits with blockingGet.
 */
package app.actions;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.List;

import app.adapters.FriendListsAdapter;
import app.loader.FriendListsTask;
import app.api.ApiClient;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import ru.torsalia.doggy.FriendListsActivity;
import ru.torsalia.doggy.api.model.User;

public final class FriendListsLoader implements Runnable {
    public final int type;
    public final FriendListsActivity activity;

    public FriendListsLoader(FriendListsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Selects the branch: 0 is the background load, and any other value refreshes the adapter.
        int i = this.type;
        FriendListsActivity friendListsActivity = this.activity;
        switch (i) {
            case 0: {
                List list;
                try {
                    int userId = ApiClient.getUserId();
                    PhotoOrFriendsTask friendsLoader = new PhotoOrFriendsTask(userId, "hints");
                    // blockingGet makes this thread wait for the hints list, which is fetched on
                    // the io scheduler.
                    list = (List) Single.create(friendsLoader).subscribeOn(Schedulers.io()).blockingGet();
                    // ScreenTaskRunnable type 13 gets the whole friend list before the per-user
                    // loop starts.
                    friendListsActivity.runOnUiThread(new ScreenTaskRunnable(13, friendListsActivity, list));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Without the friend list there is nothing to iterate, so the loader stops
                    // here.
                    return;
                }
                try {
                    // loads each friend's lists one by one and shows the users that have any
                    for (int index = 0; index < list.size(); index++) {
                        // Checked on each pass so the loader stops once the screen is destroyed,
                        // and no more UI work is posted to it.
                        if (friendListsActivity.isDestroyed()) {
                            return;
                        }
                        // Posts the subtitle update with the zero-based index, e.g. the first user
                        // of 40 shows "1/40".
                        friendListsActivity.runOnUiThread(new ActivityRunnable(friendListsActivity, index, list, 0));
                        User user = (User) list.get(index);
                        // skip deactivated users
                        if (!TextUtils.isEmpty(user.deactivated)) {
                            continue;
                        }
                        int userId = ApiClient.getUserId();
                        FriendListsTask task = new FriendListsTask(friendListsActivity, userId, user.id);
                        // No subscribeOn is used here, so the callable runs on this background
                        // thread and blockingGet waits for its one result.
                        ArrayList lists = (ArrayList) Observable.fromCallable(task).singleOrError().blockingGet();
                        // Users whose fetch returns null or an empty list are left off the screen.
                        if (lists == null || lists.isEmpty()) {
                            continue;
                        }
                        SparseArray userLists = friendListsActivity.userLists;
                        // The SparseArray is keyed by user id and changed only on the UI thread.
                        friendListsActivity.runOnUiThread(() -> userLists.put(user.id, lists));
                        FriendListsAdapter adapter = friendListsActivity.adapter;
                        // The adapter is given the activity's own SparseArray, so the entries put
                        // above become visible to it.
                        adapter.userLists = userLists;
                        // The user is added to the adapter only after the put for its lists has
                        // been posted; posted tasks run in order, so binding finds the user's
                        // lists.
                        friendListsActivity.runOnUiThread(() -> adapter.users.add(user));
                        // Type 1 of this class runs notifyDataSetChanged, posted after the data
                        // changes it must show.
                        friendListsActivity.runOnUiThread(new FriendListsLoader(friendListsActivity, 1));
                    }
                    // Reported only after the whole list is processed; an early return on a
                    // destroyed screen or an exception skips it.
                    YandexMetrica.reportEvent("Списки друзей");
                } catch (Exception e) {
                    // Any exception stops the remaining users, but those already added stay on
                    // screen.
                    e.printStackTrace();
                }
                return;
            }
            default:
                // Must be posted to the UI thread, as the loop does with a type 1 instance.
                friendListsActivity.adapter.notifyDataSetChanged();
                return;
        }
    }
}
