package app.actions;

import android.app.ProgressDialog;

/** FriendsCleanupTask's name for ProgressDialogRunnable: steps the dialog by one. */
public final class UiRunnable extends ProgressDialogRunnable {
    public UiRunnable(int kind, ProgressDialog dialog) {
        super(kind, dialog);
    }
}
