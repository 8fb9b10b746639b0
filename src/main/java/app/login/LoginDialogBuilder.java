package app.login;

import android.content.Context;

import app.dialog.InputDialog;
import ru.torsalia.doggy.R;

/**
 * Asks for the code of a two-factor sign-in of the "online" platform.
 */
public class LoginDialogBuilder extends InputDialog {

    public LoginDialogBuilder(Context context) {
        super(context);
        inputLayout.setHint(context.getString(R.string.code));
    }
}
