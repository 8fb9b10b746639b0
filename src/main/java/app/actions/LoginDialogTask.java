/*
 * Shows a login dialog whose OK button gets a LoginClickListener. That listener receives the
 * token, result, the dialog itself, the client and the index captured at construction. Showing a
 * dialog needs the UI thread, so post this task there, for example with runOnUiThread.
 */
package app.actions;

import android.app.Activity;

import app.login.LoginDialogBuilder;
import app.model.ClientInfo;

public final class LoginDialogTask implements Runnable {
    public final String token;
    public final String result;
    public final ClientInfo platform;
    public final int index;
    public final Activity activity;

    public LoginDialogTask(Activity activity, String token, String result, ClientInfo platform, int index) {
        this.activity = activity;
        this.token = token;
        this.result = result;
        this.platform = platform;
        this.index = index;
    }

    @Override
    public final void run() {

        String token1 = token;
        String result = this.result;
        ClientInfo platform = this.platform;
        int index = this.index;

        LoginDialogBuilder dialog = new LoginDialogBuilder(activity);
        dialog.setPositiveButton(android.R.string.ok,
                new LoginClickListener(activity, token1, result, dialog, platform, index));
        dialog.show();

    }
}
