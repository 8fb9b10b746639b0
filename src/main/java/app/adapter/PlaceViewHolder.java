/*
 * Holds a place row's title, type and distance text views, looked up once per inflated row.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;

public final class PlaceViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final TextView type;
    public final TextView distance;

    public PlaceViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.place_title);
        type = view.findViewById(R.id.place_type);
        distance = view.findViewById(R.id.place_distance);
    }
}
