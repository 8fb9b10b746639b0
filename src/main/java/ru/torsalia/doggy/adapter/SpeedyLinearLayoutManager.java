/*
 * Makes smooth scrolling use a SpeedySmoothScroller built with this manager, instead of the
 * default scroller.
 */
package ru.torsalia.doggy.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class SpeedyLinearLayoutManager extends WrapLinearLayoutManager {
    /**
     * Set to 0.5 by the constructor and never changed afterwards.
     */
    public final float speedFactor;

    public SpeedyLinearLayoutManager() {
        this.speedFactor = 0.5F;
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is created for each request, because a smooth scroller targets one
        // position.
        LinearSmoothScroller smoothScroller = new SpeedySmoothScroller(recyclerView.getContext(), this);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
