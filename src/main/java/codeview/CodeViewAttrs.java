package codeview;

/**
 * Any TypedArray read with ATTRS has a single index, 0.
 */
public abstract class CodeViewAttrs {
    // Attribute resource ids.
    public static final int[] ATTRS = {2130968634};
}
