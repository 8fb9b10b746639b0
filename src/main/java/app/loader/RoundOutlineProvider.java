/*
 * Clips views to rounded rectangles whose radius scales with view width. Variant 0 uses 10% over
 * the full bounds; any other variant uses 2%, with the left, top and right edges inset by that
 * radius.
 */
package app.loader;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final int variant;

    public RoundOutlineProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        switch (variant) {
            case 0: {
                int w = view.getWidth();
                int h = view.getHeight();
                float r = w * 0.1f;
                outline.setRoundRect(0, 0, w, h, r);
                break;
            }
            default: {
                int w = view.getWidth();
                int h = view.getHeight();
                float r = w * 0.02f;
                // For example, width 200 gives radius 4.0, inset 4 and rect (4, 4, 196, height);
                // the bottom edge is not inset.
                int inset = (int) r;
                outline.setRoundRect(inset, inset, w - inset, h, r);
                break;
            }
        }
    }
}
