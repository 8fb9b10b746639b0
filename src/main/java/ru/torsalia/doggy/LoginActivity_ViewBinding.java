package ru.torsalia.doggy;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.x_2;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import app.actions.ActivityClickListener;

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * These keep the two views that get click listeners below.
     */
    public final View authTokenButton;
    public final View authButton;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        target.login = (x_2) a2.c_2.a(a2.c_2.b(source, R.id.login, "field 'login'"), R.id.login, "field 'login'", x_2.class);
        target.password = (x_2) a2.c_2.a(a2.c_2.b(source, R.id.password, "field 'password'"), R.id.password, "field 'password'", x_2.class);
        target.loginLayout = (TextInputLayout) a2.c_2.a(a2.c_2.b(source, R.id.loginLayout, "field 'loginLayout'"), R.id.loginLayout, "field 'loginLayout'", TextInputLayout.class);
        target.passwordLayout = (TextInputLayout) a2.c_2.a(a2.c_2.b(source, R.id.passwordLayout, "field 'passwordLayout'"), R.id.passwordLayout, "field 'passwordLayout'", TextInputLayout.class);
        // This view is both a bound field and a click target. Its label names onAuthClick, and its
        // listener uses index 0.
        View authTokenButtonButton = a2.c_2.b(source, R.id.button_auth_token, "field 'authToken' and method 'onAuthClick'");
        target.authToken = (Button) a2.c_2.a(authTokenButtonButton, R.id.button_auth_token, "field 'authToken'", Button.class);
        authTokenButton = authTokenButtonButton;
        authTokenButtonButton.setOnClickListener(new ActivityClickListener(this, target, 0));
        // The auth button has no field on the target; it only gets a click listener with index 1,
        // labelled submit.
        View authButtonButton = a2.c_2.b(source, R.id.auth, "method 'submit'");
        authButton = authButtonButton;
        authButtonButton.setOnClickListener(new ActivityClickListener(this, target, 1));
    }
}
