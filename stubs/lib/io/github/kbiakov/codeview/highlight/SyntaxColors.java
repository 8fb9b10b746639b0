// Stand-in for CodeView-Android's io.github.kbiakov.codeview.highlight.SyntaxColors (see CodeView).
package io.github.kbiakov.codeview.highlight;

/**
 * Only the plain-text colour; the library's class also holds colours for other token kinds.
 */
public class SyntaxColors {
    private final int plain;

    public SyntaxColors(int plain) {
        this.plain = plain;
    }

    public int getPlain() {
        return plain;
    }
}
