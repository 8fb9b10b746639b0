/*
 * Completion callbacks for several background jobs, with target and arg cast to types fixed by
 * kind, so a mismatched pair throws ClassCastException. Kinds 0 and 1 hand their progress dialog
 * to a ScreenTaskRunnable on the UI thread, and kind 0 then restarts dialog loading from offset 0.
 * Kind 2 dismisses its dialog, shows the download folder in a snackbar, ends any selection mode
 * and reports an analytics event.
 */
package app.actions;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.util.ArrayList;

import app.loader.Config;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.DialogsCleanActivity;
import ru.torsalia.doggy.GroupsCleanActivity;
import ru.torsalia.doggy.R;

import androidx.appcompat.view.ActionMode;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Action;

/**
 * Completion action chosen by kind. 0 reloads dialogs from offset 0, 1 handles the groups screen,
 * 2 finishes a photo download, and any other kind passes the collected friends to the emitter.
 */
public final class TaskRunnable implements Action {
    public final Object target;
    public final Object arg;
    public final int kind;

    public TaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object arg = this.arg;
        Object target = this.target;

        switch (kind) {
            case 0:
                DialogsCleanActivity activity = (DialogsCleanActivity) target;
                ProgressDialog dialog = (ProgressDialog) arg;

                // runOnUiThread runs the runnable at once if already on the UI thread; otherwise
                // it is queued, and loadDialogs below may start before it runs.
                activity.runOnUiThread(new ScreenTaskRunnable(12, activity, dialog));

                int pageOffset = 0;
                activity.loadDialogs(pageOffset);
                break;
            case 1:
                GroupsCleanActivity groupsActivity = (GroupsCleanActivity) target;
                ProgressDialog groupsDialog = (ProgressDialog) arg;

                // ScreenTaskRunnable kind 16 receives the groups screen and its dialog; nothing
                // else happens here.
                groupsActivity.runOnUiThread(new ScreenTaskRunnable(16, groupsActivity, groupsDialog));
                break;
            case 2:
                PhotosFragment fragment = (PhotosFragment) target;
                Dialog progress = (ProgressDialog) arg;

                progress.dismiss();
                // The folder is the peer id under downloadDir, so peer 2000000001 gives
                // downloadDir/2000000001; the snackbar shows that path and its Show action is
                // wired to ActionClickListener kind 2 with it.
                final File directory = new File(Config.downloadDir.getAbsolutePath(), String.valueOf(fragment.getPeerId()));

                Snackbar snackbar = DisplayUtils.makeSnackbar(fragment.getActivity(), directory.toString(), Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.show, new ActionClickListener(2, fragment, directory));
                snackbar.show();

                ActionMode actionMode = fragment.selectionMode.actionMode;
                // A null action mode means no selection is open, so there is nothing to finish.
                if (actionMode != null) {
                    actionMode.finish();
                }

                // One analytics event is reported per finished download run.
                YandexMetrica.reportEvent("Скачивание изображений");
                break;
            default:
                // Here target is the emitter and arg is the list of friends.
                SingleEmitter emitter = (SingleEmitter) target;
                ArrayList friends = (ArrayList) arg;

                emitter.onSuccess(friends);
                break;
        }
    }

}
