/*
 * Retries login after a captcha prompt. When the dialog button is pressed, it calls
 * LoginActivity.authorize with the saved login, password and code, the captcha sid carried by the
 * ApiException and the text typed into the InputDialog. Everything except the typed answer is
 * captured at construction, so each listener serves a single captcha challenge.
 */
package app.actions;

import android.content.DialogInterface;

import app.api.ApiException;
import app.dialog.InputDialog;
import ru.torsalia.doggy.LoginActivity;

public final class CaptchaConfirmListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;
    public final ApiException apiError;
    public final String code;
    public final String login;
    public final String password;
    public final InputDialog dialog;

    public CaptchaConfirmListener(LoginActivity activity, String login,
                                  String password,
                                  String code,
                                  ApiException apiError,
                                  InputDialog dialog) {
        this.activity = activity;
        this.login = login;
        this.password = password;
        this.code = code;
        this.apiError = apiError;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        String login2 = login;
        String password2 = password;
        String code2 = code;
        LoginActivity loginActivity = activity;
        loginActivity.getClass();
        // The captcha answer is read from the dialog's input field when the button is pressed, not
        // when the listener is built.
        loginActivity.authorize(login2, password2, code2, apiError.captchaSid, dialog.input.getText().toString());
    }
}
