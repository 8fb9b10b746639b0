package app.dialogs;

import android.content.Context;

import app.ui.AuthDialogBinding;

/** ActivityRunnable's name for the login and password dialog (AuthDialogBinding). */
public final class ConfirmDialog extends AuthDialogBinding {
    public ConfirmDialog(Context context) {
        super(context);
    }
}
