package lists;

import ru.torsalia.doggy.api.model.User;

/** A row of the birthday list as BirthdayClickListener reads it: its user (adapter.BirthdayItem). */
public class BirthdayEntry {
    /** The user; null for a header. */
    public final User user;

    public BirthdayEntry(User user) {
        this.user = user;
    }
}
