/*
 * Holds one display rule: an icon, two resolved colors and either keywords or a regular
 * expression, plus an index.
 */
package app.adapter;

import java.util.regex.Pattern;

import ru.torsalia.doggy.AppContext;

public final class MatchRule {
    public final int icon;
    public final int background;
    public final int tint;
    public final String[] keywords;
    public final int index;

    public Pattern pattern;

    public MatchRule(int icon, int background, int tint, String keyword) {
        // A single-keyword rule gets index -1.
        this(icon, background, tint, new String[]{keyword}, -1);
    }

    public MatchRule(int icon, int background, int tint, Pattern keyword, int index) {
        // Pattern rules carry an empty keyword array; the pattern is set after the shared
        // constructor runs.
        this(icon, background, tint, new String[0], index);
        this.pattern = keyword;
    }

    public MatchRule(int icon, int background, int tint, String[] keywords, int index) {
        this.icon = icon;
        // Both color arguments are resource ids resolved here to ARGB values, so
        // AppContext.context must be set before any rule is built.
        this.background = androidx.core.content.ContextCompat.getColor(AppContext.context, background);
        this.tint = androidx.core.content.ContextCompat.getColor(AppContext.context, tint);
        this.keywords = keywords;
        this.index = index;
    }
}
