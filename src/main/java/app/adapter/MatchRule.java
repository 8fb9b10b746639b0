package app.adapter;

import java.util.regex.Pattern;

import ru.torsalia.doggy.AppContext;

public final class MatchRule {
    public final int id;
    public final int titleRes;
    public final int iconRes;
    public final String[] keywords;
    public final int index;

    public Pattern pattern;

    /**
     * A single-keyword rule gets index -1.
     */
    public MatchRule(int id, int titleRes, int iconRes, String keyword) {
        this(id, titleRes, iconRes, new String[]{keyword}, -1);
    }

    /**
     * Pattern rules carry an empty keyword array, never null.
     */
    public MatchRule(int id, int titleRes, int iconRes, Pattern keyword, int index) {
        this(id, titleRes, iconRes, new String[0], index);
        this.pattern = keyword;
    }

    public MatchRule(int id, int titleRes, int iconRes, String[] keywords, int index) {
        this.id = id;
        this.titleRes = androidx.core.content.ContextCompat.getColor(AppContext.context, titleRes);
        this.iconRes = androidx.core.content.ContextCompat.getColor(AppContext.context, iconRes);
        this.keywords = keywords;
        this.index = index;
    }
}
