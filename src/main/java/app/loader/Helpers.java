package app.loader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.functions.Predicate;

/**
 * Small helpers of the handlers: the first non-null value, a string quoted for a VKScript
 * request, filtering a list in place.
 */
public final class Helpers {

    private Helpers() {
    }

    public static Object firstNonNull(Object[] values) {
        for (Object value : values) {
            if (value != null) return value;
        }
        throw new NullPointerException("all values are null");
    }

    /** A string as a quoted script literal: "order" -> "\"order\"". */
    public static String encode(String value) {
        return JSONObject.quote(value);
    }

    /** Keeps in the list only the items that pass the predicate. */
    public static void filter(ArrayList list, Predicate predicate) {
        try {
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                if (!predicate.test(it.next())) it.remove();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
