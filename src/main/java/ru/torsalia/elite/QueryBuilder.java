/*
 * Builds a parameterized SELECT over a stored class's table and maps the first matching row back
 * into a new instance by reflection. select creates the builder, each where call appends an
 * AND-joined condition and its bound argument in the same order, and single runs the query on
 * Elite's database. read fills each field that Tables.columns lists from the cursor column of the
 * same name, covering the same types that Tables stores.
 */
package ru.torsalia.elite;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads objects of a stored class (see {@link Tables}) back from {@link Elite#database()}: the
 * rows whose columns equal the given values; the class needs a constructor without arguments.
 */
public final class QueryBuilder<T> {
    private final Class<T> cls;
    /**
     * The condition text without the WHERE keyword; the ? placeholders in it match args one to
     * one, in order.
     */
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private QueryBuilder(Class<T> cls) {
        this.cls = cls;
    }

    public static <T> QueryBuilder<T> select(Class<T> cls) {
        return new QueryBuilder<>(cls);
    }

    /** Adds the condition column = value (values are bound as parameters). */
    public QueryBuilder<T> where(String column, Object value) {
        where.append(where.length() == 0 ? "" : " AND ").append('"').append(column).append("\" = ?");
        // Booleans are bound as "1"/"0" because ValueStore writes them as INTEGER 1/0 and every
        // argument is bound as a string; where("done", true) binds "1".
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return this;
    }

    /** The first matching row, or null. */
    public T single() {
        // For select(C.class).where("id", 5) this is SELECT * FROM <table> WHERE "id" = ? LIMIT 1
        // with args ["5"]; with no conditions the WHERE clause is left out.
        String sql = "SELECT * FROM " + Tables.name(cls) + (where.length() == 0 ? "" : " WHERE " + where) + " LIMIT 1";
        // try-with-resources closes the cursor even when read throws.
        try (Cursor cu = Elite.database().rawQuery(sql, args.toArray(new String[0]))) {
            return cu.moveToFirst() ? read(cu) : null;
        }
    }

    private T read(Cursor cu) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            // Lets a private no-argument constructor be used; a class without one throws
            // NoSuchMethodException, which the catch below wraps.
            constructor.setAccessible(true);
            T value = constructor.newInstance();
            for (Field field : Tables.columns(cls)) {
                int i = cu.getColumnIndex(field.getName());
                // A field whose column the result lacks keeps the value its constructor gave it.
                if (i < 0) continue;
                Class<?> t = field.getType();
                if (t == String.class) field.set(value, cu.getString(i));
                else if (t == boolean.class) field.setBoolean(value, cu.getInt(i) == 1);
                else if (t == long.class) field.setLong(value, cu.getLong(i));
                else if (t == int.class) field.setInt(value, cu.getInt(i));
                else if (t == short.class) field.setShort(value, cu.getShort(i));
                else if (t == byte.class) field.setByte(value, (byte) cu.getInt(i));
                else if (t == double.class) field.setDouble(value, cu.getDouble(i));
                else if (t == float.class) field.setFloat(value, cu.getFloat(i));
            }
            return value;
        } catch (ReflectiveOperationException e) {
            // Reflection failures surface as an unchecked exception that names the class.
            throw new IllegalStateException(cls.getName(), e);
        }
    }
}
