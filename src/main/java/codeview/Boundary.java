/*
 * Enumerates three boundary kinds: RightBorder, NumBottom and ContentBottom.
 */
package codeview;

public enum Boundary {
    RightBorder,
    NumBottom,
    ContentBottom;

    private Boundary() {
    }
}
