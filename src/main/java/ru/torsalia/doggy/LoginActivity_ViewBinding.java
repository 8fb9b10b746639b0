/*
 * Binds LoginActivity's login and password inputs, their layouts and the token button to views
 * found in source, then attaches click listeners. Both clickable views get an
 * ActivityClickListener built with this binding and the target, told apart by the numbers 0 and 1,
 * and each view is kept in a final field. A missing or mistyped view makes findRequiredView or
 * castView throw with the field's name.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import app.actions.ActivityClickListener;

public class LoginActivity_ViewBinding implements Unbinder {

    public final View authTokenButton;
    public final View authButton;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        target.login = (AppCompatEditText) Utils.castView(Utils.findRequiredView(source, R.id.login, "field 'login'"), R.id.login, "field 'login'", AppCompatEditText.class);
        target.password = (AppCompatEditText) Utils.castView(Utils.findRequiredView(source, R.id.password, "field 'password'"), R.id.password, "field 'password'", AppCompatEditText.class);
        target.loginLayout = (TextInputLayout) Utils.castView(Utils.findRequiredView(source, R.id.loginLayout, "field 'loginLayout'"), R.id.loginLayout, "field 'loginLayout'", TextInputLayout.class);
        target.passwordLayout = (TextInputLayout) Utils.castView(Utils.findRequiredView(source, R.id.passwordLayout, "field 'passwordLayout'"), R.id.passwordLayout, "field 'passwordLayout'", TextInputLayout.class);
        // The token view is looked up once and used for both the authToken field and its click
        // listener.
        View tokenView = Utils.findRequiredView(source, R.id.button_auth_token, "field 'authToken' and method 'onAuthClick'");
        target.authToken = (Button) Utils.castView(tokenView, R.id.button_auth_token, "field 'authToken'", Button.class);
        authTokenButton = tokenView;
        tokenView.setOnClickListener(new ActivityClickListener(this, target, 0));
        // The auth view has no field in the target; only its click listener is set.
        View authView = Utils.findRequiredView(source, R.id.auth, "method 'submit'");
        authButton = authView;
        authView.setOnClickListener(new ActivityClickListener(this, target, 1));
    }

    @Override
    public void unbind() {
    }
}
