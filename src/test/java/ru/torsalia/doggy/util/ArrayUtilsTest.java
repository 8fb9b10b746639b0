/*
 * Pins ArrayUtils by example: chopping a list into parts of a given size with a shorter last part,
 * filtering a list in place, joining arrays with a char or string separator, and picking the first
 * non-empty string.
 */
package ru.torsalia.doggy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArrayUtilsTest {

    @Test
    public void choppedSplitsIntoPartsOfAtMostTheGivenSize() {
        List<List<Integer>> parts = ArrayUtils.chopped(Arrays.asList(1, 2, 3, 4, 5), 2);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), parts);
    }

    @Test
    public void filterRemovesRejectedElementsAndKeepsRemovalsBeforeAnError() {
        List<Integer> list = new ArrayList<>(Arrays.asList(1, 2, 3, 4));
        ArrayUtils.filter(list, i -> i % 2 == 0);
        assertEquals(Arrays.asList(2, 4), list);

        List<Integer> failing = new ArrayList<>(Arrays.asList(1, 2, 3));
        ArrayUtils.filter(failing, i -> {
            if (i == 2) throw new IllegalStateException("stop");
            return false;
        });
        // filter returns normally even though the predicate threw at 2. The 1 it had already
        // rejected stays removed, while 2 and 3 remain.
        assertEquals(Arrays.asList(2, 3), failing);
    }

    @Test
    public void joinsAndFirstNotEmpty() {
        assertEquals("1,2,3", ArrayUtils.toString(new int[]{1, 2, 3}, ','));
        assertEquals("a; b", ArrayUtils.toString(new String[]{"a", "b"}, "; "));
        assertEquals("x", ArrayUtils.firstNotEmpty(null, "", "x", "y"));
        // When every argument is null or empty, the result is null.
        assertNull(ArrayUtils.firstNotEmpty(null, ""));
    }
}
