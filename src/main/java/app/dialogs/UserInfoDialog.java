package app.dialogs;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.torsalia.doggy.MainActivity;
import ru.torsalia.doggy.api.model.User;

/**
 * A friend's name over a line of information about them (the registration date).
 */
public class UserInfoDialog extends MaterialAlertDialogBuilder {

    public UserInfoDialog(MainActivity activity, User user, String info) {
        super(activity);
        setTitle(user.toString());
        setMessage(info);
        setPositiveButton(android.R.string.ok, null);
    }
}
