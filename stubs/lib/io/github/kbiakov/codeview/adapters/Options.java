// Stand-in for CodeView-Android's io.github.kbiakov.codeview.adapters.Options: the code, its
// language, the colour theme and the highlight animation flag (see CodeView).
package io.github.kbiakov.codeview.adapters;

import android.content.Context;

import io.github.kbiakov.codeview.highlight.ColorTheme;
import io.github.kbiakov.codeview.highlight.ColorThemeData;

public class Options {
    private final Context context;
    private String code = "";
    private String language;
    private ColorThemeData theme = ColorTheme.DEFAULT.theme();
    private boolean animateOnHighlight = true;

    public Options(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ColorThemeData getTheme() {
        return theme;
    }

    public void setTheme(ColorThemeData theme) {
        this.theme = theme;
    }

    public boolean getAnimateOnHighlight() {
        return animateOnHighlight;
    }

    public void setAnimateOnHighlight(boolean animateOnHighlight) {
        this.animateOnHighlight = animateOnHighlight;
    }
}
