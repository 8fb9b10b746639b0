package adapter;

import lists.BirthdayEntry;
import ru.torsalia.doggy.api.model.User;

/**
 * A row of the birthday list: a month header (title) or a user born in that month.
 */
public final class BirthdayItem extends BirthdayEntry {
    /** The month's name; null for a user row. */
    public final String title;
    public final boolean header;

    public BirthdayItem(User user, String title, boolean header) {
        super(user);
        this.title = title;
        this.header = header;
    }
}
