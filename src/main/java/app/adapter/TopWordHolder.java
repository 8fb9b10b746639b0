/*
 * Holds a word row's views: the root container used for the row background, the word and count
 * texts and the marker icon.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;

public final class TopWordHolder extends RecyclerView.ViewHolder {

    public final LinearLayout container;
    public final TextView textWord;
    public final TextView textCount;
    public final ImageView explicitIcon;

    public TopWordHolder(View view) {
        super(view);

        // The row's root view itself is the container, so the layout root must be a LinearLayout.
        container = (LinearLayout) view;
        textWord = view.findViewById(R.id.textWord);
        textCount = view.findViewById(R.id.textCount);
        explicitIcon = view.findViewById(R.id.img_explicit);
    }
}
