// Stand-in for MPAndroidChart's LineChart (see Chart): draws each data set as a polyline over the
// view, x and y scaled to the data's range, with a dot at each entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing in this stub draws the axis, so a formatter set here changes nothing on screen,
     * unlike MPAndroidChart, which draws the x-axis labels through it.
     */
    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LineData data = getData();
        if (data == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float w = getWidth(), h = getHeight(), spanX = Math.max(1, maxX - minX), spanY = Math.max(1, maxY);
        for (LineDataSet set : data.getDataSets()) {
            float px = -1, py = -1;
            for (Entry e : set.getValues()) {
                float x = (e.getX() - minX) / spanX * w, y = h - e.getY() / spanY * h;
                paint.setColor(set.getColor());
                if (px >= 0) canvas.drawLine(px, py, x, y, paint);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, 4, paint);
                px = x;
                py = y;
            }
        }
    }
}
