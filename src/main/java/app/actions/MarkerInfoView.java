/*
 * Chart marker popup inflated from marker_info. It keeps references to its count, date and color
 * views and a date format for the default locale.
 */
package app.actions;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

import ru.torsalia.doggy.R;

public final class MarkerInfoView extends MarkerView {
    public final TextView countView, dateView;
    public final View colorView;
    public final DateFormat dateFormat = DateFormat.getDateInstance();

    public MarkerInfoView(Context context) {
        super(context, R.layout.marker_info);

        TextView titleView = this.findViewById(R.id.marker_item_title);
        countView = this.findViewById(R.id.marker_item_count);
        dateView = this.findViewById(R.id.marker_item_date);
        colorView = this.findViewById(R.id.marker_item_color);
    }

    @Override
    public final MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height so it sits centred
        // above the touched point; a 200x80 view gets the offset (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
