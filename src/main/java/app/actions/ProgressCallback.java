/*
 * RxJava Consumer that drives a ProgressDialog from stream events: type 0 closes it, type 1 adds
 * 100, and any other type adds 1. The emitted value itself is ignored.
 */
package app.actions;

import android.app.ProgressDialog;

public final class ProgressCallback implements io.reactivex.functions.Consumer {
    public final int type;
    public final ProgressDialog dialog;

    public ProgressCallback(int type, ProgressDialog dialog) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object value) {
        int type = this.type;
        ProgressDialog progressDialog = this.dialog;
        switch (type) {
            case 0:
                // Closes the dialog whatever value arrives.
                progressDialog.dismiss();
                return;
            case 1:
                // With a maximum of 100, one type 1 event fills the bar.
                progressDialog.incrementProgressBy(100);
                return;
            default:
                // Adds one step per event, so a dialog whose maximum equals the item count fills
                // after that many events.
                progressDialog.incrementProgressBy(1);
                return;
        }
    }
}
