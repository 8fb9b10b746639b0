/*
 * Immutable layout metrics for rendered text: a scale factor, line and border heights derived from
 * it, and a font size. The constructor takes a bit mask that chooses which of these get their
 * default values. equals and hashCode compare the four resulting fields.
 */
package app.textrender;

public final class TextFormat {
    public static final TextFormat DEFAULT;
    public final float scaleFactor;
    public final int lineHeight;
    public final int borderHeight;
    public final float fontSize;

    static {
        new TextFormat(0.88F, 14);
        // Mask 15 sets bits 1, 2, 4 and 8, so the scale becomes 1.0 whatever value is passed. That
        // gives lineHeight 18, borderHeight 3 and fontSize 12.
        DEFAULT = new TextFormat(0.0F, 15);
        new TextFormat(1.33F, 14);
    }

    public TextFormat(float scaleFactor, int defaults) {
        // each set bit in defaults selects the default value for that property
        if ((defaults & 1) != 0) {
            scaleFactor = 1.0F;
        }
        // The casts truncate. With mask 14 and scale 0.88, lineHeight is (int) 15.84 = 15 and
        // borderHeight is (int) 2.64 = 2; with scale 1.33 they are 23 and 3. A cleared bit leaves
        // its value at 0.
        int lineHeight = (defaults & 2) != 0 ? (int) (18 * scaleFactor) : 0;
        int borderHeight = (defaults & 4) != 0 ? (int) (3 * scaleFactor) : 0;
        float fontSize = (defaults & 8) != 0 ? 12 : 0.0F;
        this.scaleFactor = scaleFactor;
        this.lineHeight = lineHeight;
        this.borderHeight = borderHeight;
        this.fontSize = fontSize;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z10;
        boolean z11;
        boolean z12;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextFormat)) {
            return false;
        }
        TextFormat textFormat = (TextFormat) obj;
        // Float.compare rather than ==, so NaN equals NaN and 0.0 differs from -0.0, which matches
        // floatToIntBits in hashCode.
        if (Float.compare(this.scaleFactor, textFormat.scaleFactor) != 0) {
            return false;
        }
        if (this.lineHeight == textFormat.lineHeight) {
            z10 = true;
        } else {
            z10 = false;
        }
        if (!z10) {
            return false;
        }
        if (this.borderHeight == textFormat.borderHeight) {
            z11 = true;
        } else {
            z11 = false;
        }
        if (!z11) {
            return false;
        }
        if (Float.compare(this.fontSize, textFormat.fontSize) == 0) {
            z12 = true;
        } else {
            z12 = false;
        }
        if (!z12) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.fontSize) + (((((Float.floatToIntBits(this.scaleFactor) * 31) + this.lineHeight) * 31) + this.borderHeight) * 31);
    }

    @Override
    public final String toString() {
        return "Format(scaleFactor=" + this.scaleFactor + ", lineHeight=" + this.lineHeight + ", borderHeight=" + this.borderHeight + ", fontSize=" + this.fontSize + ")";
    }
}
