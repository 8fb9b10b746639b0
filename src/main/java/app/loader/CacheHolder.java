/*
 * Abstract holder for the shared constant NO_ID, whose value is zero.
 */
package app.loader;

import android.util.SparseArray;

public abstract class CacheHolder {
    public static final int NO_ID = 0;

    static {
        new SparseArray<>();
    }
}
