package ru.torsalia.doggy.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The smooth scroller of SpeedyLinearLayoutManager: scrolls at speedFactor times the usual speed.
 */
public final class SpeedySmoothScroller extends LinearSmoothScroller {
    public final SpeedyLinearLayoutManager layoutManager;

    public SpeedySmoothScroller(Context context, SpeedyLinearLayoutManager layoutManager) {
        super(context);
        this.layoutManager = layoutManager;
    }

    /** The time per pixel, longer than usual for a speedFactor under 1. */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return super.calculateSpeedPerPixel(displayMetrics) / layoutManager.speedFactor;
    }
}
