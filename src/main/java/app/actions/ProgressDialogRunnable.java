package app.actions;

import android.app.ProgressDialog;

/**
 * Steps a progress dialog by one on the UI thread; posted once per item done by the clean-up loops
 * (MultiCallback kinds 0 and 1 post kinds 2 and 5, ActivityRunnable kind 4, FriendsCleanupTask
 * kind 3). Every kind does the same.
 */
public class ProgressDialogRunnable implements Runnable {
    public final int kind;
    public final ProgressDialog dialog;

    public ProgressDialogRunnable(int kind, ProgressDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.incrementProgressBy(1);
    }
}
