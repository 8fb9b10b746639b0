package ru.torsalia.elite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Collection;

import ru.torsalia.elite.annotation.PrimaryKey;

/**
 * Writes objects of stored classes (see {@link Tables}) into their tables in {@link Elite#database()}:
 * a row replaces the row with the same primary key; an autoincrement key left at 0 is given by
 * the database. A collection is written in one transaction, each element into its own class's
 * table.
 */
public final class ValueStore {

    private ValueStore() {
    }

    public static void insert(Object value) {
        SQLiteDatabase database = Elite.database();
        if (!(value instanceof Collection)) {
            write(database, value);
            return;
        }
        database.beginTransaction();
        try {
            for (Object item : (Collection<?>) value) write(database, item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private static void write(SQLiteDatabase database, Object value) {
        ContentValues cv = new ContentValues();
        try {
            for (Field field : Tables.columns(value.getClass())) {
                Object v = field.get(value);
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null && key.autoincrement() && ((Number) v).longValue() == 0) continue;
                // Quoted, as a field may be named like an SQL keyword ("in").
                String column = '"' + field.getName() + '"';
                if (v == null) cv.putNull(column);
                else if (v instanceof Boolean) cv.put(column, (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) cv.put(column, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(column, ((Number) v).longValue());
                else cv.put(column, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        database.insertWithOnConflict(Tables.name(value.getClass()), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
