// Stand-in for CodeView-Android's io.github.kbiakov.codeview.highlight.ColorTheme: the built-in
// light theme only (see CodeView).
package io.github.kbiakov.codeview.highlight;

public enum ColorTheme {
    DEFAULT(new ColorThemeData(new SyntaxColors(0xFF000000), 0xFFFFFFFF));

    private final ColorThemeData theme;

    ColorTheme(ColorThemeData theme) {
        this.theme = theme;
    }

    public ColorThemeData theme() {
        return theme;
    }
}
