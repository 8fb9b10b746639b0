package app.actions;

import android.content.DialogInterface;

import apisupport.ApiClient;
import ru.torsalia.doggy.ChatsActivity;

/**
 * Stores a preference flag as true when an alert closes by any means. Kind 0 sets
 * alert_chat_restore, and any other kind sets alert_confirmed.
 */
public final class AlertDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public AlertDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                int i = ChatsActivity.INIT_TOKEN;
                ApiClient.putPref("alert_chat_restore", true);
                break;
            }
            default: {
                int i2 = ConfirmAlert.INIT_TOKEN;
                ApiClient.putPref("alert_confirmed", true);
            }
        }
    }
}
