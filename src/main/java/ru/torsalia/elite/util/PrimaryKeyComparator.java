/*
 * Comparator over reflected fields that ranks them only by whether @PrimaryKey is present.
 */
package ru.torsalia.elite.util;

import java.lang.reflect.Field;
import java.util.Comparator;

import ru.torsalia.elite.annotation.PrimaryKey;

public class PrimaryKeyComparator implements Comparator<Field> {
    // Orders fields annotated with @PrimaryKey before all others
    @Override
    public int compare(Field first, Field second) {
        // The arguments are swapped: an annotated first and a plain second give
        // Boolean.compare(false, true) = -1, so first sorts earlier; two annotated or two plain
        // fields return 0.
        return Boolean.compare(second.isAnnotationPresent(PrimaryKey.class), first.isAnnotationPresent(PrimaryKey.class));
    }
}
