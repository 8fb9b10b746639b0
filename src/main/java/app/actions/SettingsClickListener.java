/*
 * Dialog button handler for activation prompts, whose action depends on kind.
 */
package app.actions;

import android.app.Activity;
import android.content.DialogInterface;

import app.loader.DisplayUtils;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;
    public SettingsClickListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Activity activity = this.activity;
        switch (kind) {
            case 0:
                // Kind 0 and any kind other than 1 open activation whichever button was pressed.
                DisplayUtils.openActivation(activity);
                break;
            case 1:
                // Kind 1 shows the activation dialog only when the device is not yet activated,
                // and otherwise does nothing.
                if (!DisplayUtils.isActivated()) {
                    DisplayUtils.showActivationDialog(activity);
                }
                break;
            default:
                DisplayUtils.openActivation(activity);
                break;
        }
    }
}
