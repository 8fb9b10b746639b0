package ru.torsalia.elite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import ru.torsalia.elite.annotation.IgnoreColumn;
import ru.torsalia.elite.annotation.PrimaryKey;
import ru.torsalia.elite.annotation.Table;
import ru.torsalia.elite.util.PrimaryKeyComparator;

/**
 * The SQL of a stored class's table: the table is named by the class's {@link Table}, and each of
 * its fields (the inherited ones too) of a number, boolean or String type is a column under the
 * field's name, the {@link PrimaryKey} ones first. Static, transient and {@link IgnoreColumn}
 * fields, and fields of other types, are not stored.
 */
public final class Tables {

    private Tables() {
    }

    public static String name(Class<?> cls) {
        Table table = cls.getAnnotation(Table.class);
        if (table == null) throw new IllegalArgumentException(cls.getName() + " has no @Table");
        return table.value();
    }

    /** The stored fields of a class, the primary key first. */
    public static List<Field> columns(Class<?> cls) {
        List<Field> columns = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isAnnotationPresent(IgnoreColumn.class) || type(field) == null) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
            }
        }
        columns.sort(new PrimaryKeyComparator());
        return columns;
    }

    /** The column type of a field, or null for a type that is not stored. */
    static String type(Field field) {
        Class<?> t = field.getType();
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == float.class) return "REAL";
        return t == String.class ? "TEXT" : null;
    }

    public static String create(Class<?> cls) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(cls)).append('(');
        List<Field> columns = columns(cls);
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (i > 0) sql.append(", ");
            sql.append('"').append(field.getName()).append("\" ").append(type(field));
            if (key != null) sql.append(key.autoincrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        return sql.append(')').toString();
    }

    public static String drop(Class<?> cls) {
        return "DROP TABLE IF EXISTS " + name(cls);
    }
}
