// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: the
// base of the two charts the message graphs use. It holds the data and the marker it is given;
// its subclasses draw the data plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private IMarker marker;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The data to show; the chart redraws. */
    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }
}
