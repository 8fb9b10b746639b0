/*
 * Holds a photo cell's image view and the overlay that marks a selected photo.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final ImageView overlay;

    public PhotoViewHolder(View view) {
        super(view);

        image = view.findViewById(R.id.image);
        overlay = view.findViewById(R.id.overlay);
    }
}
