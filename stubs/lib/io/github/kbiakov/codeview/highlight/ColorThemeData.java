// Stand-in for CodeView-Android's io.github.kbiakov.codeview.highlight.ColorThemeData: the colours
// of a code view (see CodeView).
package io.github.kbiakov.codeview.highlight;

public class ColorThemeData {
    private final SyntaxColors syntaxColors;
    private final int numColor;
    private final int bgContent;
    private final int bgNum;
    private final int noteColor;

    public ColorThemeData(SyntaxColors syntaxColors, int numColor, int bgContent, int bgNum, int noteColor) {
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
}
