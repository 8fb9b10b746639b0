package ru.torsalia.doggy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

import app.actions.BaseActivity;
import app.actions.LoginErrorHandler;
import app.actions.LoginResultListener;
import app.api.ApiClient;
import app.dialog.InputDialog;
import app.model.ClientInfo;
import app.model.Clients;
import app.tasks.BackgroundTask;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Sign-in: by login and password through the OAuth server (with a code or a captcha when the server
 * asks for one), or by a typed access token.
 */
public class LoginActivity extends BaseActivity {

    public AppCompatEditText login;
    public AppCompatEditText password;
    public TextInputLayout loginLayout;
    public TextInputLayout passwordLayout;
    public Button authToken;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /** The "sign in" button: an empty field is shown as an error on its layout and sends nothing. */
    public void submit() {
        String login = this.login.getText().toString();
        String password = this.password.getText().toString();
        loginLayout.setError(TextUtils.isEmpty(login) ? getString(R.string.empty_field) : null);
        passwordLayout.setError(TextUtils.isEmpty(password) ? getString(R.string.empty_field) : null);
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) return;
        authorize(login, password, null, null, null);
    }

    /**
     * Asks the OAuth server for a token; the login finish (BackgroundTask type 3) stores it and
     * the user, LoginResultListener closes the screen, LoginErrorHandler asks for a code or a
     * captcha and comes back here with it.
     */
    @SuppressWarnings("unchecked")
    public void authorize(String login, String password, String code, String captchaSid, String captchaKey) {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
        ClientInfo client = (ClientInfo) Clients.list.get(0);
        String url = ApiClient.buildTokenUrl(client.clientId, client.clientSecret, login, password,
                String.valueOf(5.131), code, captchaSid, captchaKey);
        disposables.add(Single.fromCallable(() -> ApiClient.execute(new Request.Builder().url(url).build()))
                .flatMap((Function<JSONObject, SingleSource<Object>>) (Function) new BackgroundTask(3, this, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginResultListener(this, 0), new LoginErrorHandler(this, login, password, code)));
    }

    /** The "access token" button: a dialog for the token, checked by DialogClickHandler kind 4. */
    public void onAuthClick(View view) {
        InputDialog dialog = new InputDialog(this);
        dialog.inputLayout.setHint(getString(R.string.access_token));
        dialog.setPositiveButton(android.R.string.ok, new DialogClickHandler(4, this, dialog.input));
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }
}
