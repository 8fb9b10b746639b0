package app.loader;

import java.util.regex.Pattern;

/**
 * Patterns the word statistics look for, compiled on first use.
 */
public enum TextPatterns {
    /**
     * Russian obscene word roots, in any case.
     */
    EXPLICIT("(?iu)(?<![а-яё])(ху[йеёяию]|пизд|п[иеё]д[оа]р|бля|[её]б[аеёилнуы]|муд[аои]к)");

    private final String regex;
    private Pattern pattern;

    TextPatterns(String regex) {
        this.regex = regex;
    }

    public synchronized Pattern get() {
        if (pattern == null) {
            pattern = Pattern.compile(regex);
        }
        return pattern;
    }
}
