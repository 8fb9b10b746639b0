package app.actions;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.List;

import app.api.ApiRequest;
import app.dialogs.ConfirmDialog;
import app.model.LoginCallback;
import ru.torsalia.doggy.FriendListsActivity;
import ru.torsalia.doggy.FriendsRequestsActivity;

public final class ActivityRunnable implements Runnable {
    public final int type;
    public final Activity activity;
    public final int index;
    public final Object data;

    public ActivityRunnable(BaseActivity baseActivity, int i, Object obj, int i2) {
        this.type = i2;
        this.activity = baseActivity;
        this.index = i;
        this.data = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        int i2 = this.index;
        Object obj = this.data;
        Activity activity = this.activity;
        switch (i) {
            case 0: {
                BaseActivity friendListsActivity = (FriendListsActivity) activity;
                List list = (List) obj;
                friendListsActivity.toolbar.setSubtitle((i2 + 1) + "/" + list.size());
                return;
            }
            case 1: {
                FriendsRequestsActivity requestsActivity = (FriendsRequestsActivity) activity;
                ProgressDialog dialog = (ProgressDialog) obj;
                // index 0 deletes the selected friends, index 1 bans them
                for (int i4 = 0; i4 < requestsActivity.requests.getSelectedCount(); i4++) {
                    int userId = ((Long) requestsActivity.requests.selected.get(i4)).intValue();
                    try {
                        if (i2 != 0) {
                            if (i2 == 1) {
                                ApiRequest request = new ApiRequest("account.ban");
                                request.putInt(userId, "owner_id");
                                request.execute();
                            }
                        } else {
                            ApiRequest request = new ApiRequest("friends.delete");
                            request.putInt(userId, "user_id");
                            request.execute();
                        }
                        requestsActivity.runOnUiThread(new ProgressDialogRunnable(4, dialog));
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestsActivity.runOnUiThread(new ScreenTaskRunnable(15, requestsActivity, e));
                    }
                }
                requestsActivity.runOnUiThread(new DialogProgressTask(dialog, i2, 0));
                requestsActivity.runOnUiThread(requestsActivity::reload);
                return;
            }
            default: {
                LoginCallback item = (LoginCallback) obj;
                ConfirmDialog dialog2 = new ConfirmDialog(activity);
                dialog2.setPositiveButton(android.R.string.ok, new VideoDownloadDialogListener(activity, dialog2, item, i2));
                dialog2.show();
                return;
            }
        }
    }
}
