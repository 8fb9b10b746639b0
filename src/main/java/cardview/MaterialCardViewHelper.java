/*
 * Manages a MaterialCardView's drawables and padding: a background and a foreground
 * MaterialShapeDrawable that share one ShapeAppearanceModel, plus a lazily built layer that stacks
 * a ripple, the foreground and a checked-state icon. The constructor reads the card's style and
 * sets the corner size, then hands the model to every shape drawable through setShapeAppearance.
 * getMaxCornerInset combines the model's corner treatments with the background's current corner
 * sizes into one inset, which updateContentPadding and createInsetLayer use with the card's
 * compat-padding and corner-overlap flags. setCheckedIcon swaps the icon in place only once
 * buildCheckedLayer has run.
 */
package cardview;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import builder.ShapeBuilder;

import cardshadow.InsetCalculator;
import cardshadow.InsetCalculatorState;

import cardwrapper.CardViewWrapper;

import com.google.android.material.card.MaterialCardView;

import corner.CornerSize;

import ripple.RippleColors;

import ru.torsalia.doggy.R;

import shape.AbsoluteCornerSize;
import shape.CutCornerTreatment;
import shape.MaterialShapeDrawable;
import shape.RoundedCornerTreatment;
import shape.ShapeAppearanceModel;

import styleable.CardViewStyleable;

import utils.ShapeUtils;

public final class MaterialCardViewHelper {
    /**
     * One-state set that keys the checked icon in the StateListDrawable, so the icon shows only
     * while the layer's state matches it.
     */
    public static final int[] CHECKED_STATE_SET = {16842912};
    /**
     * Factor for rounded corners. The inset is (1 - COS_45) * size, about 0.293 * size, so a 10px
     * corner gives about 2.93px.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));
    public final MaterialCardView cardView;
    /**
     * Card background; its current bounds resolve the corner sizes that getMaxCornerInset reads,
     * so insets follow the latest bounds.
     */
    public final MaterialShapeDrawable cardBackground;
    public final MaterialShapeDrawable cardForeground;
    /**
     * Current shape; getMaxCornerInset takes the corner treatments from here and the corner sizes
     * from cardBackground.
     */
    public ShapeAppearanceModel shapeAppearanceModel;
    /**
     * Read only when buildCheckedLayer first creates the ripple, so later changes here do not
     * reach an existing ripple.
     */
    public ColorStateList rippleColor;
    public Drawable checkedIcon;
    public ColorStateList checkedIconTint;
    public boolean checkable;
    public RippleDrawable rippleDrawable;
    /**
     * Built once, then cached; setCheckedIcon replaces its icon layer by id instead of rebuilding
     * it.
     */
    public LayerDrawable checkedLayer;
    public ColorStateList strokeColor;
    public Drawable foregroundDrawable;
    /**
     * Ripple mask; it stays null until buildCheckedLayer runs, which is why setShapeAppearance
     * checks it.
     */
    public MaterialShapeDrawable rippleShape;
    /**
     * Base padding; updateContentPadding grows each side by the corner offset before passing it to
     * the card.
     */
    public final Rect contentPadding = new Rect();
    /**
     * While true, updateBackgroundAndForeground leaves the card's background unchanged.
     */
    public boolean checked = false;
    public int insetLeft;
    public int insetTop;
    public int insetRight;

    public MaterialCardViewHelper(MaterialCardView materialCardView, AttributeSet attributeSet) {
        this.cardView = materialCardView;
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(materialCardView.getContext(), attributeSet, R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView);
        this.cardBackground = materialShapeDrawable;
        materialShapeDrawable.initElevationOverlay(materialCardView.getContext());
        materialShapeDrawable.refreshShadow();
        ShapeAppearanceModel shapeAppearanceModel = materialShapeDrawable.drawableState.shapeAppearanceModel;
        // Throws NullPointerException here if the background has no shape model, before the
        // builder copies it.
        shapeAppearanceModel.getClass();
        ShapeBuilder shapeBuilder = new ShapeBuilder(shapeAppearanceModel);
        TypedArray obtainStyledAttributes = materialCardView.getContext().obtainStyledAttributes(attributeSet, CardViewStyleable.CARD_VIEW, R.attr.materialCardViewStyle, R.style.CardView);
        // If attribute index 3 is set, all four corners get that absolute size; otherwise the
        // background's own corner sizes stay.
        if (obtainStyledAttributes.hasValue(3)) {
            float dimension = obtainStyledAttributes.getDimension(3, 0.0f);
            shapeBuilder.topLeftCornerSize = new AbsoluteCornerSize(dimension);
            shapeBuilder.topRightCornerSize = new AbsoluteCornerSize(dimension);
            shapeBuilder.bottomRightCornerSize = new AbsoluteCornerSize(dimension);
            shapeBuilder.bottomLeftCornerSize = new AbsoluteCornerSize(dimension);
        }
        // Created before setShapeAppearance so the foreground gets the model in the same call.
        this.cardForeground = new MaterialShapeDrawable();
        setShapeAppearance(new ShapeAppearanceModel(shapeBuilder));
        obtainStyledAttributes.recycle();
    }

    /**
     * Inset needed to keep content clear of one corner. A rounded corner of 10 gives about 2.93, a
     * cut corner of 10 gives 5, and any other kind gives 0.
     */
    public static float cornerInsetFor(CornerSize cornerSize, float v) {
        if(cornerSize instanceof RoundedCornerTreatment) {
            return (float) ((1.0 - COS_45) * v);
        }
        if(cornerSize instanceof CutCornerTreatment) {
            return v / 2.0f;
        }
        return 0.0f;
    }

    /**
     * Returns the largest of the four corner insets. For rounded corners of 8, 8, 16 and 16, the
     * result is about 0.293 × 16 ≈ 4.69.
     */
    public final float getMaxCornerInset() {
        ShapeAppearanceModel shapeAppearanceModel = this.shapeAppearanceModel;
        MaterialShapeDrawable materialShapeDrawable = cardBackground;
        float cornerInsetFor = cornerInsetFor(shapeAppearanceModel.topLeftCorner, materialShapeDrawable.getTopLeftCornerSize());
        float cornerInsetFor2 = cornerInsetFor(this.shapeAppearanceModel.topRightCorner, materialShapeDrawable.drawableState.shapeAppearanceModel.topRightCornerSize.getCornerSize(materialShapeDrawable.getBoundsAsRectF()));
        float cornerInsetFor3 = cornerInsetFor(this.shapeAppearanceModel.bottomRightCorner, materialShapeDrawable.drawableState.shapeAppearanceModel.bottomRightCornerSize.getCornerSize(materialShapeDrawable.getBoundsAsRectF()));
        return Math.max(Math.max(cornerInsetFor, cornerInsetFor2), Math.max(cornerInsetFor3, cornerInsetFor(this.shapeAppearanceModel.bottomLeftCorner, materialShapeDrawable.drawableState.shapeAppearanceModel.bottomLeftCornerSize.getCornerSize(materialShapeDrawable.getBoundsAsRectF()))));
    }

    /**
     * Returns the layer of ripple, foreground and checked icon, creating each missing piece once;
     * repeat calls return the same object.
     */
    public final LayerDrawable buildCheckedLayer() {
        if (rippleDrawable == null) {
            int[] iArr = RippleColors.STATE_SET;
            rippleShape = new MaterialShapeDrawable(shapeAppearanceModel);
            // rippleShape is the mask, so the ripple is clipped to the card's shape, and the null
            // content means nothing else is drawn in this layer.
            rippleDrawable = new RippleDrawable(rippleColor, null, rippleShape);
        }
        if (checkedLayer == null) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable drawable = checkedIcon;
            if (drawable != null) {
                stateListDrawable.addState(CHECKED_STATE_SET, drawable);
            }
            checkedLayer = new LayerDrawable(new Drawable[]{rippleDrawable, cardForeground, stateListDrawable});
            // Index 2 is the icon layer; the id lets setCheckedIcon replace it later.
            checkedLayer.setId(2, R.id.mtrl_card_checked_layer_id);
        }
        return checkedLayer;
    }

    /**
     * Without compat padding every inset is 0. With it, i3 is ceil(1.5 × max elevation + corner
     * inset) and i2 is ceil(max elevation + corner inset), counting the corner inset only if
     * shouldAddCornerPadding holds. Elevation 4 with a corner inset of 2.93 gives i3 = 9 and i2 =
     * 7. i2 fills the second and fourth arguments, i3 the third and fifth.
     */
    public final InsetLayer createInsetLayer(Drawable drawable2) {
        int i2;
        int i3;
        if (this.cardView.getUseCompatPadding()) {
            i3 = (int) Math.ceil(this.cardView.getMaxCardElevation() * 1.5F + (this.shouldAddCornerPadding() ? this.getMaxCornerInset() : 0.0F));
            i2 = (int) Math.ceil(this.cardView.getMaxCardElevation() + (this.shouldAddCornerPadding() ? this.getMaxCornerInset() : 0.0f));
        }else {
            i3 = 0;
            i2 = i3;
        }
        return new InsetLayer(drawable2, i2, i3, i2, i3);
    }

    public final void setCheckedIcon(Drawable drawable) {
        checkedIcon = drawable;
        if(drawable != null) {
            // mutate keeps the tint from reaching other users of the same drawable state; the tint
            // used is whatever checkedIconTint holds now.
            checkedIcon = ShapeUtils.wrap(drawable.mutate());
            checkedIcon.setTintList(checkedIconTint);
        }
        if(checkedLayer != null) {
            // A new state list replaces the old one; a null icon leaves it empty, which removes
            // the icon.
            StateListDrawable stateListDrawable = new StateListDrawable();
            drawable = checkedIcon;
            if(drawable != null) {
                stateListDrawable.addState(CHECKED_STATE_SET, drawable);
            }
            checkedLayer.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, stateListDrawable);
        }
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        MaterialShapeDrawable materialShapeDrawable = cardBackground;
        materialShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        // Bitmap shadow drawing is turned on only for shapes that are not plain rounded
        // rectangles.
        materialShapeDrawable.shadowBitmapDrawingEnabled = !materialShapeDrawable.isRoundRect();
        MaterialShapeDrawable materialShapeDrawable2 = cardForeground;
        if (materialShapeDrawable2 != null) {
            materialShapeDrawable2.setShapeAppearanceModel(shapeAppearanceModel);
        }
        MaterialShapeDrawable materialShapeDrawable3 = rippleShape;
        if (materialShapeDrawable3 != null) {
            materialShapeDrawable3.setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * True only when the card prevents corner overlap, uses compat padding, and the background is
     * a plain rounded rectangle.
     */
    public final boolean shouldAddCornerPadding() {
        MaterialCardView materialCardView = cardView;
        return materialCardView.getPreventCornerOverlap() && cardBackground.isRoundRect() && materialCardView.getUseCompatPadding();
    }

    public final void updateContentPadding() {
        MaterialCardView materialCardView = cardView;
        float f = 0.0f;
        // The corner inset counts when corners must not overlap and the shape is not a rounded
        // rectangle, or when shouldAddCornerPadding holds.
        if (((materialCardView.getPreventCornerOverlap() && !cardBackground.isRoundRect()) ? 1 : 0) != 0 || shouldAddCornerPadding()) {
            f = getMaxCornerInset();
        }
        float f2 = 0.0f;
        // Subtracts what compat padding already reserves for a rounded corner of the card's
        // radius.
        if (materialCardView.getPreventCornerOverlap() && materialCardView.getUseCompatPadding()) {
            f2 = (float) ((1.0D - COS_45) * ((double) materialCardView.getCardViewRadius()));
        }
        // A rounded radius of 10 with compat padding gives about 2.93 − 2.93, so 0. Cut corners of
        // 10 without compat padding give 5 − 0, so 5. The cast truncates.
        int i = (int) (f - f2);
        Rect rect = contentPadding;
        materialCardView.c.set(rect.left + i, rect.top + i, rect.right + i, i + rect.bottom);
        CardViewWrapper cardViewWrapper = materialCardView.e;
        // Without compat padding the wrapper's shadow padding is cleared to zero.
        if (!((CardView) cardViewWrapper.cardView).getUseCompatPadding()) {
            cardViewWrapper.setShadowPadding(0, 0, 0, 0);
            return;
        }
        InsetCalculatorState insetCalculatorState = (InsetCalculatorState) ((Drawable) cardViewWrapper.cardBackground);
        float f3 = insetCalculatorState.maxShadowSize;
        float f4 = insetCalculatorState.cornerRadius;
        int ceil = (int) Math.ceil(InsetCalculator.calculateHorizontalPadding(f3, f4, cardViewWrapper.getPreventCornerOverlap()));
        int ceil2 = (int) Math.ceil(InsetCalculator.calculateVerticalPadding(f3, f4, cardViewWrapper.getPreventCornerOverlap()));
        // Horizontal padding fills the first and third arguments and vertical padding the second
        // and fourth, each rounded up.
        cardViewWrapper.setShadowPadding(ceil, ceil2, ceil, ceil2);
    }

    /**
     * Reapplies inset layers to the foreground and, unless checked, to the background, so that new
     * insets from createInsetLayer reach both.
     */
    public final void updateBackgroundAndForeground() {
        if (!checked) {
            cardView.setBackgroundInternal(createInsetLayer(cardBackground));
        }
        cardView.setForeground(createInsetLayer(foregroundDrawable));
    }
}
