// Stand-in for CodeView-Android's io.github.kbiakov.codeview.highlight.ColorTheme: the built-in
// light theme only (see CodeView).
package io.github.kbiakov.codeview.highlight;

public enum ColorTheme {
    DEFAULT(new SyntaxColors(0xFF000000), 0xFF99A8B7, 0xFFFFFFFF, 0xFFF2F2F6, 0xFF4C5D6E);

    private final SyntaxColors syntaxColors;
    private final int numColor;
    private final int bgContent;
    private final int bgNum;
    private final int noteColor;

    ColorTheme(SyntaxColors syntaxColors, int numColor, int bgContent, int bgNum, int noteColor) {
        this.syntaxColors = syntaxColors;
        this.numColor = numColor;
        this.bgContent = bgContent;
        this.bgNum = bgNum;
        this.noteColor = noteColor;
    }

    public SyntaxColors getSyntaxColors() {
        return syntaxColors;
    }

    public int getNumColor() {
        return numColor;
    }

    public int getBgContent() {
        return bgContent;
    }

    public int getBgNum() {
        return bgNum;
    }

    public int getNoteColor() {
        return noteColor;
    }

    public ColorThemeData theme() {
        return new ColorThemeData(syntaxColors, numColor, bgContent, bgNum, noteColor);
    }
}
