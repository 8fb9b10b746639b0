/*
 * Holds one process-wide SQLiteOpenHelper for the library. setInstance must run before database(),
 * and only the first helper ever set is kept.
 */
package ru.torsalia.elite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

public class Elite {
    static final boolean DEBUG = false;


    private static SQLiteOpenHelper instance;

    private static void checkNull() {
        Objects.requireNonNull(instance,
                "SQLiteOpenHelper can't be null. You should init helper using setInstance(helper)");
    }

    /**
     * instance stays set, so a later database() call reopens through the same helper.
     */
    public static void close() {
        if (instance != null) {
            instance.close();
        }
    }

    /**
     * If setInstance has not run, instance is null and this throws NullPointerException.
     */
    public static SQLiteDatabase database() {
        return instance.getWritableDatabase();
    }

    /**
     * Later calls are ignored and return the already stored helper, so callers should use the
     * returned value.
     */
    public static SQLiteOpenHelper setInstance(SQLiteOpenHelper instance) {
        if (Elite.instance == null) {
            synchronized (SQLiteOpenHelper.class) {
                if (Elite.instance == null) {
                    Elite.instance = instance;
                }
            }
        }
        return Elite.instance;
    }
}
