/*
 * Completes a login that needs an extra code. On the dialog button, it calls
 * LoginActivity.authorize with the stored login and password, the text typed into the InputDialog
 * as the code, and null for both captcha arguments. The typed text is read at the moment of the
 * click.
 */
package app.actions;

import android.content.DialogInterface;

import app.dialog.InputDialog;
import ru.torsalia.doggy.LoginActivity;

public final class LoginConfirmListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;
    public final String login;
    public final String password;
    public final InputDialog dialog;

    public LoginConfirmListener(LoginActivity activity, String login, String password, InputDialog dialog) {
        this.activity = activity;
        this.login = login;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        String login2 = login;
        String password2 = password;
        LoginActivity loginActivity = activity;
        loginActivity.getClass();
        loginActivity.authorize(login2, password2, dialog.input.getText().toString(), (String) null, (String) null);
    }
}
