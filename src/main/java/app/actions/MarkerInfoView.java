package app.actions;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;

import ru.torsalia.doggy.R;

public final class MarkerInfoView extends e2.g_2 {
    public final TextView countView, dateView;
    public final View colorView;
    public final DateFormat dateFormat = DateFormat.getDateInstance();

    public MarkerInfoView(Context context) {
        super(context);

        TextView titleView = this.findViewById(R.id.marker_item_title);
        countView = this.findViewById(R.id.marker_item_count);
        dateView = this.findViewById(R.id.marker_item_date);
        colorView = this.findViewById(R.id.marker_item_color);
    }

    @Override
    public final m2.d_2 getOffset() {
        // Shifts the view left by half its width and up by its full height. For example, 200x80
        // gives an offset of (-100, -80).
        return new m2.d_2(-(getWidth() / 2), -getHeight());
    }
}
