/*
 * Settings for rendering highlighted code: source text, language, color theme, typeface, layout
 * format, animation and shortcut flags, and a line limit. The constructor fills in defaults: a
 * theme from ThemePreset.DEFAULT, a typeface loaded from assets through the shared FontCache,
 * TextFormat.DEFAULT, and the localized show-all string as the shortcut note. equals, hashCode and
 * toString cover every field except ready.
 */
package app.textrender;

import android.content.Context;
import android.graphics.Typeface;

import highlight.FontCache;
import highlight.Theme;
import highlight.ThemePreset;

import java.util.Map;

import ru.torsalia.doggy.R;

import text.Preconditions;

import util.Checks;

public final class RenderOptions {

    /**
     * Not read by equals, hashCode or toString.
     */
    public boolean ready;
    public final Context context;
    /**
     * Starts empty. code, language, theme and animateOnHighlight stay mutable, so changing them
     * alters equality and the hash while the object sits in a hash-based collection.
     */
    public String code;
    public String language;
    public Theme theme;
    public final Typeface font;
    public final TextFormat format;
    public boolean animateOnHighlight;
    public final boolean shadows;
    public final boolean shortcut;
    public final String shortcutNote;
    public final int maxLines;

    public RenderOptions(Context context) {
        ThemePreset preset = ThemePreset.DEFAULT;
        Theme defaultTheme = new Theme(preset.first, preset.second, preset.third, preset.fourth, preset.fifth);
        FontCache fontCache = FontCache.instance;
        // Double-checked creation of the shared FontCache under the class lock, so concurrent
        // first calls create only one instance.
        if (fontCache == null) {
            synchronized (FontCache.class) {
                fontCache = FontCache.instance;
                if (fontCache == null) {
                    fontCache = new FontCache(context);
                    FontCache.instance = fontCache;
                }
            }
        }
        // Resolves to "fonts/DroidSansMonoSlashed.ttf" inside the app's assets.
        String fontPath = String.format("%s.ttf", String.format("fonts/%s", "DroidSansMonoSlashed"));
        Map typefaces = fontCache.cache;
        Typeface typeface = (Typeface) typefaces.get(fontPath);
        // The typeface is loaded on first use and stored in the cache map under its path, so later
        // option objects share one Typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            typefaces.put(fontPath, typeface);
        }
        Checks.checkNotNullExpressionValue("FontCache.get(context).getTypeface(context)", typeface);
        TextFormat defaultFormat = TextFormat.DEFAULT;
        String string = context.getString(R.string.show_all);
        Checks.checkNotNullExpressionValue("context.getString(R.string.show_all)", string);
        Checks.checkNotNullParameter("format", defaultFormat);
        this.context = context;
        code = "";
        language = null;
        theme = defaultTheme;
        font = typeface;
        format = defaultFormat;
        animateOnHighlight = true;
        // These fields are final and fixed here, so every instance has shadows false, shortcut
        // false and maxLines 0.
        shadows = false;
        shortcut = false;
        shortcutNote = string;
        maxLines = 0;
        FontCache.get(context);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RenderOptions)) {
            return false;
        }
        RenderOptions renderOptions = (RenderOptions) obj;
        // Compares the same fields that toString prints. ready is ignored, so options that differ
        // only in ready are equal.
        if (!Checks.areEqual(this.context, renderOptions.context) || !Checks.areEqual(this.code, renderOptions.code) || !Checks.areEqual(this.language, renderOptions.language) || !Checks.areEqual(this.theme, renderOptions.theme) || !Checks.areEqual(this.font, renderOptions.font) || !Checks.areEqual(this.format, renderOptions.format) || this.animateOnHighlight != renderOptions.animateOnHighlight || this.shadows != renderOptions.shadows || this.shortcut != renderOptions.shortcut || !Checks.areEqual(this.shortcutNote, renderOptions.shortcutNote) || this.maxLines != renderOptions.maxLines || !Checks.areEqual(null, null)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Context context2 = this.context;
        // The usual 31-multiplier fold, in the same field order as equals: each field's hash (0
        // for null, 1 or 0 for booleans) is added, then the total is multiplied by 31.
        int i11 = (context2 != null ? context2.hashCode() : 0) * 31;
        String str = this.code;
        int i12 = (i11 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.language;
        int i13 = (i12 + (str2 != null ? str2.hashCode() : 0)) * 31;
        Theme theme2 = this.theme;
        int i14 = (i13 + (theme2 != null ? theme2.hashCode() : 0)) * 31;
        Typeface typeface = this.font;
        int i15 = (i14 + (typeface != null ? typeface.hashCode() : 0)) * 31;
        TextFormat textFormat = this.format;
        int i16 = (i15 + (textFormat != null ? textFormat.hashCode() : 0)) * 31;
        int i17 = (i16 + (this.animateOnHighlight ? 1 : 0)) * 31;
        int i18 = (i17 + (this.shadows ? 1 : 0)) * 31;
        int i19 = (i18 + (this.shortcut ? 1 : 0)) * 31;
        String str3 = this.shortcutNote;
        // the line click listener is always null and contributes 0
        return ((i19 + (str3 != null ? str3.hashCode() : 0)) * 31 + this.maxLines) * 31 + 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("Options(context=");
        sb2.append(this.context);
        sb2.append(", code=");
        sb2.append(this.code);
        sb2.append(", language=");
        sb2.append(this.language);
        sb2.append(", theme=");
        sb2.append(this.theme);
        sb2.append(", font=");
        sb2.append(this.font);
        sb2.append(", format=");
        sb2.append(this.format);
        sb2.append(", animateOnHighlight=");
        sb2.append(this.animateOnHighlight);
        sb2.append(", shadows=");
        sb2.append(this.shadows);
        sb2.append(", shortcut=");
        sb2.append(this.shortcut);
        sb2.append(", shortcutNote=");
        sb2.append(this.shortcutNote);
        sb2.append(", maxLines=");
        // Appends maxLines and closes with a fixed null listener entry.
        return Preconditions.appendToString(sb2, this.maxLines, ", lineClickListener=null)");
    }
}
