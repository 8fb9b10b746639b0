/*
 * A checkbox that takes its button tint either from an explicit attribute or, when a boolean
 * attribute asks for it, from a tint list built from the theme's activated, surface and on-surface
 * colors. The constructor reads both attributes. The theme tint is built lazily and cached in
 * materialTintList, and onAttachedToWindow applies it only if no tint is set by then.
 * setUseMaterialThemeColors switches between that cached tint and no tint at all.
 */
package app.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.loader.DurationFormatter;

import styleable.CardViewStyleable;

import support.ColorUtils;

import util.Checks;

import ru.torsalia.doggy.R;

public final class MaterialCheckBox extends AppCompatCheckBox {
    /**
     * Four state sets that cover every on/off combination of two states; a negative id means the
     * state must be absent. ColorStateList uses the first set that matches, so the row order
     * decides which color wins.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};
    public ColorStateList materialTintList;
    public boolean useMaterialTheme;

    public MaterialCheckBox(Context context, AttributeSet attributeSet) {
        super(Checks.wrapContext(context, attributeSet, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attributeSet, R.attr.checkboxStyle);
        Context context2 = getContext();
        TypedArray attributes = DurationFormatter.obtainStyledAttributes(context2, attributeSet, CardViewStyleable.materialCheckBoxAttrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // Index 0 is an explicit tint. Without it the button tint is left as the superclass set
        // it.
        if (attributes.hasValue(0)) {
            setButtonTintList(ColorUtils.getColorStateList(context2, attributes, 0));
        }
        // The flag is only recorded here. The theme tint is applied on attach, and only if no tint
        // from the layout or code is present by then.
        this.useMaterialTheme = attributes.getBoolean(1, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built once and reused, so theme color changes after the first call are not
        // picked up.
        if (this.materialTintList == null) {
            int colorControlActivated = ColorUtils.resolveColor(this, R.attr.colorControlActivated);
            int colorSurface = ColorUtils.resolveColor(this, R.attr.colorSurface);
            int colorOnSurface = ColorUtils.resolveColor(this, R.attr.colorOnSurface);
            // Entries follow the row order of ENABLED_CHECKED_STATES. The first row gets the
            // activated color at factor 1.0, the second the on-surface color at 0.54, and the last
            // two the on-surface color at 0.38, each passed through ColorUtils.blend with the
            // surface color.
            this.materialTintList = new ColorStateList(ENABLED_CHECKED_STATES, new int[]{ColorUtils.blend(1.0f, colorSurface, colorControlActivated), ColorUtils.blend(0.54f, colorSurface, colorOnSurface), ColorUtils.blend(0.38f, colorSurface, colorOnSurface), ColorUtils.blend(0.38f, colorSurface, colorOnSurface)});
        }
        return this.materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips the theme tint when a tint already exists, so an explicit attribute or setter call
        // is kept.
        if (this.useMaterialTheme && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialTheme = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Clearing the tint keeps the cached list, so turning the flag back on reuses it.
            setButtonTintList((ColorStateList) null);
        }
    }
}
