package app.ui;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.torsalia.doggy.R;

/**
 * A dialog with a login and a password field, for signing in as a client (LoginOrVideoLinkListener
 * kind 0 reads both when OK is clicked).
 */
public class AuthDialogBinding extends MaterialAlertDialogBuilder {
    public final EditText loginInput;
    public final EditText passwordInput;

    public AuthDialogBinding(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        loginInput = new EditText(context);
        loginInput.setHint(R.string.login);
        passwordInput = new EditText(context);
        passwordInput.setHint(R.string.password);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(loginInput);
        layout.addView(passwordInput);
        setView(layout);
    }
}
