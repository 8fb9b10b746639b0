// Stand-in for MPAndroidChart's MarkerView (see charts/Chart): a marker drawn from a layout,
// which it inflates into itself.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }
}
