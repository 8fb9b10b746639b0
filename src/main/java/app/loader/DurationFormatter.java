package app.loader;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.functions.Predicate;

/**
 * Small shared helpers: durations, id lists, JSON arrays, list filtering and the paging script.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    /** A duration in seconds as m:ss, or h:mm:ss from an hour on. */
    public static String format(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /** The first argument that is not null, or null. */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        for (T value : values) if (value != null) return value;
        return null;
    }

    /** Ids joined with commas, as the API takes them. */
    public static String join(int[] ids) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) text.append(',');
            text.append(ids[i]);
        }
        return text.toString();
    }

    public static int[] toIntArray(Collection<Integer> values) {
        int[] result = new int[values.size()];
        int i = 0;
        for (Integer value : values) result[i++] = value;
        return result;
    }

    /** The array under key, or null when the object is null or has no such array. */
    public static JSONArray optArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** Keeps in the list only the items the predicate passes. */
    public static <T> void filterList(List<T> list, Predicate<? super T> predicate) {
        try {
            for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
                if (!predicate.test(it.next())) it.remove();
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    /**
     * VKScript for one page of a list method: the method with params, count and offset, answered
     * as {itemsKey: the page, count: the total, offset: the next offset, more: whether items
     * remain}. params' keys and values are script literals already (Helpers.encode). previousCount
     * is the total of the page before ("null" for the first).
     */
    public static String buildCode(String method, int count, int offset, HashMap params, String itemsKey, String previousCount) {
        StringBuilder args = new StringBuilder();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                args.append(e.getKey()).append(": ").append(e.getValue()).append(", ");
            }
        }
        return "var total = " + previousCount + ";\n"
                + "var page = API." + method + "({" + args + "\"count\": " + count + ", \"offset\": " + offset + "});\n"
                + "if (total == null) total = page.count;\n"
                + "var next = " + offset + " + page." + itemsKey + ".length;\n"
                + "return {" + JSONObject.quote(itemsKey) + ": page." + itemsKey
                + ", \"count\": total, \"offset\": next, \"more\": next < total && page." + itemsKey + ".length > 0};";
    }
}
