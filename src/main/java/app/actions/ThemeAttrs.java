/*
 * Holds one static array of three attribute resource ids.
 */
package app.actions;

public abstract class ThemeAttrs {

    // Attribute resource ids.
    public static final int[] attrIds = {2130969276, 2130969362, 2130969459};
}
