package app.util;

import android.text.TextUtils;

import java.util.Comparator;

import app.model.WordCount;
import ru.torsalia.doggy.api.model.User;

/**
 * The app's list orders, picked by mode:
 * 10: users by birthday within the year (month, then day; no birthday last);
 * 11: users by name;
 * 14: word counts by key text; 15: by count, smallest first; 16: by count, largest first;
 * 17: by key as a number (days since the epoch), oldest first; 18: by key length, longest first.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int mode;

    public ItemComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 10:
                return Integer.compare(birthdayOrder((User) a), birthdayOrder((User) b));
            case 11:
                return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
            case 14:
                return String.valueOf(((WordCount) a).key).compareToIgnoreCase(String.valueOf(((WordCount) b).key));
            case 15:
                return Long.compare(number(((WordCount) a).count), number(((WordCount) b).count));
            case 16:
                return Long.compare(number(((WordCount) b).count), number(((WordCount) a).count));
            case 17:
                return Long.compare(number(((WordCount) a).key), number(((WordCount) b).key));
            default:
                return Integer.compare(String.valueOf(((WordCount) b).key).length(), String.valueOf(((WordCount) a).key).length());
        }
    }

    private static long number(Object value) {
        return ((Number) value).longValue();
    }

    /** month * 100 + day from a "d.M[.yyyy]" birthday; users without one sort last. */
    private static int birthdayOrder(User user) {
        if (TextUtils.isEmpty(user.birthday)) return Integer.MAX_VALUE;
        String[] parts = user.birthday.split("\\.");
        if (parts.length < 2) return Integer.MAX_VALUE;
        return Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[0]);
    }
}
