/*
 * Repeats a sign-in after a two-factor prompt, this time with the code typed into the dialog's
 * input. The constructor captures the first attempt's login, password, client and index. onClick
 * hands them to RootSettingsFragment.authorize, which builds the token request from them.
 */
package app.actions;

import android.app.Activity;
import android.content.DialogInterface;

import app.login.LoginDialogBuilder;
import app.model.ClientInfo;

/**
 * The OK of the two-factor code dialog: signs in as the platform again, now with the code.
 */
public final class LoginClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String login;
    public final String password;
    public final LoginDialogBuilder dialog;
    public final ClientInfo platform;
    public final int index;

    public LoginClickListener(Activity activity, String login, String password, LoginDialogBuilder dialog,
                              ClientInfo platform, int index) {
        this.activity = activity;
        this.login = login;
        this.password = password;
        this.dialog = dialog;
        this.platform = platform;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface unused, int which) {
        // The code is read at click time and goes in the argument where the first attempt passes
        // null. index becomes authorize's platformIndex, which it gives to both result handlers.
        RootSettingsFragment.authorize(index, activity, login, password, dialog.input.getText().toString(), platform);
    }
}
