package app.actions;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Up to four drawables in one square, for a cluster icon: one fills it, two share it side by
 * side, three put one on the left half and two in the right quarters, four fill the quarters.
 */
public final class PhotoStackDrawable extends Drawable {
    public final List<Drawable> drawables;

    public PhotoStackDrawable(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int count = Math.min(4, drawables.size());
        int w = bounds.width(), h = bounds.height();
        int halfW = w / 2, halfH = h / 2;
        for (int i = 0; i < count; i++) {
            Rect cell;
            if (count == 1) {
                cell = new Rect(0, 0, w, h);
            } else if (count == 2) {
                cell = new Rect(i * halfW, 0, (i + 1) * halfW, h);
            } else if (count == 3 && i == 0) {
                cell = new Rect(0, 0, halfW, h);
            } else if (count == 3) {
                cell = new Rect(halfW, (i - 1) * halfH, w, i * halfH);
            } else {
                cell = new Rect((i % 2) * halfW, (i / 2) * halfH, (i % 2 + 1) * halfW, (i / 2 + 1) * halfH);
            }
            canvas.save();
            canvas.translate(bounds.left + cell.left, bounds.top + cell.top);
            canvas.clipRect(0, 0, cell.width(), cell.height());
            // The drawable keeps its own size and is centred in its cell, cut to the cell.
            Drawable drawable = drawables.get(i);
            Rect own = drawable.getBounds();
            canvas.translate((cell.width() - own.width()) / 2f - own.left,
                    (cell.height() - own.height()) / 2f - own.top);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
