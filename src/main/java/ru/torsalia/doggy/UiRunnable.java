/*
 * Completion action that, by kind, stops the group members refresh spinner, dismisses a progress
 * dialog, or for any other kind runs PhotoMapTask step 0.
 */
package ru.torsalia.doggy;

import android.app.ProgressDialog;

public final class UiRunnable implements io.reactivex.functions.Action {

    public final int kind;
    public final Object target;

    public UiRunnable(final int kind, final Object target) {
        this.target = target;
        this.kind = kind;
    }

    @Override public final void run() {
        switch (kind) {
            case 0:
                ((GroupMembersActivity) target).refreshLayout.setRefreshing(false);
                break;
            case 1:
                ((ProgressDialog) target).dismiss();
                break;
            default:
                final PhotoMapActivity activity =
                        (PhotoMapActivity) target;
                // runOnUiThread runs the task at once when already on the UI thread, otherwise
                // posts it.
                activity.runOnUiThread(new PhotoMapTask(activity, 0));
                break;
        }
    }
}
