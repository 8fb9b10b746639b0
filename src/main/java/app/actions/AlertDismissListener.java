/*
 * Records that an alert was seen by storing a boolean flag through ApiClient when the dialog
 * closes: kind 0 sets "alert_chat_restore" and any other kind sets "alert_confirmed".
 */
package app.actions;

import android.content.DialogInterface;

import app.api.ApiClient;

public final class AlertDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public AlertDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                ApiClient.putBoolean("alert_chat_restore", true);
                break;
            }
            default: {
                int i2 = 0;
                ApiClient.putBoolean("alert_confirmed", true);
            }
        }
    }
}
