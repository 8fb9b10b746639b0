// Stand-in for MPAndroidChart's IMarker (see charts/Chart): what a chart shows at a chosen entry.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {
    MPPointF getOffset();
}
