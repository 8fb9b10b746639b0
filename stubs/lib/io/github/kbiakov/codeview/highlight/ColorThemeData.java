// Stand-in for CodeView-Android's io.github.kbiakov.codeview.highlight.ColorThemeData: the colours
// of a code view (see CodeView).
package io.github.kbiakov.codeview.highlight;

public class ColorThemeData {
    private final SyntaxColors syntaxColors;
    private final int bgContent;

    public ColorThemeData(SyntaxColors syntaxColors, int bgContent) {
        this.syntaxColors = syntaxColors;
        this.bgContent = bgContent;
    }

    public SyntaxColors getSyntaxColors() {
        return syntaxColors;
    }

    public int getBgContent() {
        return bgContent;
    }
}
