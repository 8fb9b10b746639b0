/*
 * Deletes the selected friends through the API, then resets the selection on the UI thread. The
 * constructor that takes the activity second sets state 0, the background pass. The one that takes
 * the dialog second sets state 1, the finishing step. The background pass posts a state 1 instance
 * itself when its loop ends, so both steps share the same fragment, dialog and activity.
 */
package app.actions;

import ui.FriendsFragment;
import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import com.yandex.metrica.YandexMetrica;

import app.api.ApiRequest;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.db.AppDatabase;

public final class FriendsCleanupTask implements Runnable {
    public final FriendsFragment owner;
    public final ProgressDialog dialog;
    public final Activity activity;
    public final int state;

    public FriendsCleanupTask(FriendsFragment owner, ProgressDialog dialog, Activity activity) {
        state = 1;
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    public FriendsCleanupTask(FriendsFragment owner, FragmentActivity activity, ProgressDialog dialog) {
        state = 0;
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    // State 0 removes the selected friends in the background, state 1 finishes up on the UI thread.
    @Override
    public final void run() {
        switch (state) {
            case 0:
                for (int i = 0; i < owner.adapter.selectedCount(); i++) {
                    // Ids are stored as Long and narrowed to int for both the request and the
                    // database delete.
                    long userId = (Long) owner.adapter.selectedIds.get(i);
                    try {
                        ApiRequest request = new ApiRequest("friends.delete");
                        request.putInt((int) userId, "user_id");
                        // A success value of 1 counts as deleted, and a missing success field
                        // reads as 0. A missing response object makes optInt throw, and the catch
                        // below reports it.
                        boolean deleted = request.execute().optJSONObject("response").optInt("success") == 1;
                        if (deleted) {
                            // The local user row is removed only after the server confirms the
                            // deletion.
                            AppDatabase.database().users().delete((int) userId);
                        }

                        if (deleted) {
                            // One UI update with the dialog is posted for each confirmed deletion.
                            activity.runOnUiThread(new ProgressDialogRunnable(3, dialog));
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        if(activity == null) return;
                        // A failed user is reported on the UI thread, and the loop carries on with
                        // the next id.
                        activity.runOnUiThread(new ScreenTaskRunnable(14, activity, e));
                    }
                }

                // Finishing is handed to the UI thread because it dismisses the dialog and
                // refreshes the adapter.
                activity.runOnUiThread(new FriendsCleanupTask(owner, dialog, activity));
                YandexMetrica.reportEvent("Очистка друзей от собачек");
                break;
            case 1:
                dialog.dismiss();

                // The selection is cleared only after all deletions have been tried, so the
                // background loop sees a stable id list.
                owner.adapter.selectedIds.clear();
                owner.adapter.notifyDataSetChanged();
                if (AppContext.notifyOnDone) DisplayUtils.notifyDone();
                break;
        }
    }
}
