package ru.torsalia.doggy.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.e0_2;
import androidx.recyclerview.widget.i0_2;

public class SpeedyLinearLayoutManager extends WrapLinearLayoutManager {
    /**
     * Every instance gets 0.5; no constructor accepts another value.
     */
    public final float speedFactor;

    public SpeedyLinearLayoutManager() {
        this.speedFactor = 0.5F;
    }

    @Override
    public final void G0(RecyclerView recyclerView, int i) {
        e0_2 linearSmoothScroller = new i0_2(2, recyclerView.getContext(), this);
        linearSmoothScroller.a = i;
        H0(linearSmoothScroller);
    }
}
