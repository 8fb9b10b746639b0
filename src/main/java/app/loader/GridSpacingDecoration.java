/*
 * Spaces RecyclerView grid cells so that every column keeps the same width and only rows after the
 * first get top spacing.
 */
package app.loader;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int column = pos % spanCount;
        // For example, with spacing 12 and spanCount 3, columns get left/right 0/8, 4/4 and 8/0.
        // Each column loses 8, and each inner gap totals 12.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (pos >= spanCount)
            outRect.top = spacing;
    }
}
