package adapter;

import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.User;

/**
 * The online mark of a user.
 */
public final class UserIcons {

    private UserIcons() {
    }

    /** The drawable of the online mark: a phone when the user is online from a phone. */
    public static int onlineIcon(User user) {
        return user.online_mobile ? R.drawable.ic_online_mobile : R.drawable.ic_online;
    }
}
