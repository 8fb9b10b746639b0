/*
 * Runs one of three UI or background steps for the friend-list and friend-request screens, chosen
 * by the type code given at construction. Type 0 updates the toolbar subtitle with progress, type
 * 1 sends delete or ban calls for every selected friend request and reports progress, and any
 * other type opens an authorization dialog. The index and data fields mean different things per
 * type, and data is cast to the type that branch expects. The class only carries arguments, so
 * each instance must be handed to a thread that suits its branch.
 */
package app.actions;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.List;

import app.api.ApiRequest;
import app.ui.AuthDialogBinding;
import app.model.ClientInfo;
import ru.torsalia.doggy.FriendListsActivity;
import ru.torsalia.doggy.FriendsRequestsActivity;

/**
 * Holds the arguments for one deferred step; run() reads all four fields and switches on type.
 */
public final class ActivityRunnable implements Runnable {
    public final int type;
    public final Activity activity;
    public final int index;
    public final Object data;

    /**
     * The parameter is a BaseActivity but is stored as a plain Activity, so each branch casts it
     * back to the concrete screen it needs.
     */
    public ActivityRunnable(BaseActivity activity, int index, Object data, int type) {
        this.type = type;
        this.activity = activity;
        this.index = index;
        this.data = data;
    }

    @Override
    public final void run() {
        int type = this.type;
        int index = this.index;
        Object data = this.data;
        Activity activity = this.activity;
        switch (type) {
            case 0: {
                // Type 0 expects a FriendListsActivity; any other activity makes this cast throw
                // ClassCastException.
                BaseActivity friendListsActivity = (FriendListsActivity) activity;
                List list = (List) data;
                // Index is zero-based, so index 2 in a list of 10 shows "3/10".
                friendListsActivity.toolbar.setSubtitle((index + 1) + "/" + list.size());
                return;
            }
            // Type 1 makes one API call per selected user and then reports back through
            // runOnUiThread, so it is meant to run off the UI thread.
            case 1: {
                FriendsRequestsActivity requestsActivity = (FriendsRequestsActivity) activity;
                ProgressDialog dialog = (ProgressDialog) data;
                // index 0 deletes the selected friends, index 1 bans them
                for (int i = 0; i < requestsActivity.requests.getSelectedCount(); i++) {
                    // Selected ids are stored as Long and narrowed to int for the request
                    // parameter.
                    int userId = ((Long) requestsActivity.requests.selected.get(i)).intValue();
                    try {
                        // An index other than 0 or 1 sends no request, but the loop still posts a
                        // progress step for each selected user.
                        if (index != 0) {
                            if (index == 1) {
                                ApiRequest request = new ApiRequest("account.ban");
                                request.putInt(userId, "owner_id");
                                request.execute();
                            }
                        } else {
                            ApiRequest request = new ApiRequest("friends.delete");
                            request.putInt(userId, "user_id");
                            request.execute();
                        }
                        // Posted only after a request returns without throwing, so the dialog
                        // advances once per processed user.
                        requestsActivity.runOnUiThread(new ProgressDialogRunnable(4, dialog));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed user is reported and the loop goes on with the next one, so one
                        // error does not stop the batch.
                        requestsActivity.runOnUiThread(new ScreenTaskRunnable(15, requestsActivity, e));
                    }
                }
                // Posted after every per-user step, and runOnUiThread runs posted tasks in order,
                // so the dialog is finished before the list reloads.
                requestsActivity.runOnUiThread(new DialogProgressTask(dialog, index, 0));
                requestsActivity.runOnUiThread(requestsActivity::reload);
                return;
            }
            // Any type other than 0 and 1 lands here and expects data to be a ClientInfo.
            default: {
                ClientInfo item = (ClientInfo) data;
                AuthDialogBinding dialog2 = new AuthDialogBinding(activity);
                // The OK button's listener gets the activity, the dialog, the client entry and the
                // index, so it can act on the chosen entry and close the dialog.
                dialog2.setPositiveButton(android.R.string.ok, new LoginOrVideoLinkListener(activity, dialog2, item, index));
                // Showing a dialog needs the UI thread, so this branch must be posted there.
                dialog2.show();
                return;
            }
        }
    }
}
