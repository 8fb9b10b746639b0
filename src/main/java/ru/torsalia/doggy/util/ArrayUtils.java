/*
 * Static, stateless helpers that convert between int arrays and boxed lists, split lists into
 * fixed-size chunks, filter a list in place and join values into strings.
 */
package ru.torsalia.doggy.util;

import io.reactivex.functions.Predicate;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArrayUtils {

    /**
     * Boxes each value and keeps the array order.
     */
    public static ArrayList<Integer> asList(int[] array) {
        final ArrayList<Integer> integers = new ArrayList<>(array.length);
        for (int i : array) integers.add(i);
        return integers;
    }

    /**
     * Splits into consecutive copies of at most limit elements; 5 items with limit = 2 give sizes 2, 2, 1.
     * limit must be positive: 0 never ends and a negative value throws.
     */
    public static <T> List<List<T>> chopped(List<T> list, final int limit) {
        List<List<T>> parts = new ArrayList<List<T>>();
        final int count = list.size();
        for (int i = 0; i < count; i += limit) {
            parts.add(new ArrayList<T>(list.subList(i, Math.min(count, i + limit))));
        }
        return parts;
    }

    /**
     * Removes through the iterator every element for which the predicate returns false, so the
     * list must support Iterator.remove. If the predicate throws, the exception is printed and
     * filtering stops, keeping earlier removals and leaving later elements unchecked.
     */
    public static <T> void filter(List<T> list, Predicate<? super T> predicate) {
        Iterator<?> it = list.iterator();
        try {
            while (it.hasNext()) {
                //noinspection unchecked
                if (!predicate.test((T) it.next()))
                    it.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first argument that is neither null nor zero-length, or null when every argument
     * fails that test or none is given.
     */
    public static String firstNotEmpty(String... strings) {
        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }
        return null;
    }

    public static int frequency(char[] text, char character) {
        int n = 0;
        for (char c : text)
            if (c == character) n++;
        return n;
    }

    public static int[] toInts(List<Integer> ids) {
        int[] array = new int[ids.size()];
        // A null element throws NullPointerException on unboxing.
        for (int i = 0; i < ids.size(); i++) array[i] = ids.get(i);
        return array;
    }

    /**
     * ids must be non-empty because ids[0] is read unconditionally. For example, {3, 5, 8} with
     * ',' gives "3,5,8".
     */
    public static String toString(int[] ids, char separator) {
        final StringBuilder builder = new StringBuilder();
        builder.append(ids[0]);
        for (int i = 1; i < ids.length; i++) {
            builder.append(separator);
            builder.append(ids[i]);
        }
        return builder.toString();
    }

    /**
     * Same rule as the int version: an empty array throws, and a null element is appended as
     * "null".
     */
    public static String toString(String[] array, String separator) {
        final StringBuilder builder = new StringBuilder();
        builder.append(array[0]);
        for (int i = 1; i < array.length; i++) {
            builder.append(separator);
            builder.append(array[i]);
        }
        return builder.toString();
    }
}
