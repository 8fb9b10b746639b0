/*
 * Shows photos in a grid whose cells are sized from the screen width and column count, loading a
 * small image first and a larger one after it. Selection is tracked by the base adapter; every
 * selection change rebuilds the photos list of selected ids in list order, so readers of that list
 * see the current selection after each toggle, select-all or clear.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.loader.DurationFormatter;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Photo;

public final class PhotoAdapter extends ItemListAdapter {

    /**
     * Number of grid columns; each cell's height is the screen width divided by it.
     */
    public final int spanCount;
    public final int width;
    public final ColorDrawable placeholder;
    /** The ids of the selected photos, in list order (PhotoOrFriendsTask finds each photo by its id). */
    public final ArrayList photos = new ArrayList();

    public PhotoAdapter(FragmentActivity activity, List data, int spanCount) {
        super(activity, data);
        this.spanCount = spanCount;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Measured once at construction, so a later rotation does not resize cells of this
        // adapter.
        width = metrics.widthPixels;

        // Placeholder shade follows night mode: gray there, light gray otherwise.
        placeholder = new ColorDrawable(ApiClient.isNightMode() ? Color.GRAY : Color.LTGRAY);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are photo ids, the same values updatePhotos compares against the selection.
        return ((Photo) getItem(position)).id;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_photo, parent, false);
        // square-ish cells: one column's share of the screen width
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / spanCount));
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        return new PhotoViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        Photo photo = (Photo) getItem(position);
        // A null item leaves the recycled cell as it was.
        if (photo != null) {
            // The larger URL comes from the size DurationFormatter.firstNonNull picks among 'z',
            // 'y', 'x', 'm' and 's', in that order.
            String url = DurationFormatter.firstNonNull(photo.sizes.of('z'), photo.sizes.of('y'),
                    photo.sizes.of('x'), photo.sizes.of('m'), photo.sizes.of('s')).src;
            String smallUrl = photo.sizes.small().src;

            // the small size is shown first, the larger one is loaded on success
            RequestCreator request = Picasso.get().load(smallUrl);
            request.placeholder(placeholder);
            request.fit();
            request.priority(Picasso.Priority.LOW);
            request.centerCrop(Gravity.CENTER);
            // Once the small image loads, this callback starts loading the larger URL into the
            // same view.
            PhotoLoadTask imageCallback = new PhotoLoadTask(url, viewHolder);
            request.into(viewHolder.image, imageCallback);

            // The overlay marks selected photos.
            int visibility = isChecked(position) ? View.VISIBLE : View.GONE;
            viewHolder.overlay.setVisibility(visibility);
        }
    }

    @Override
    public void toggleSelection(int position) {
        super.toggleSelection(position);
        // Each selection change refreshes the photos list right after the base class updates its
        // selection.
        updatePhotos();
    }

    @Override
    public void selectAll() {
        super.selectAll();
        updatePhotos();
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        updatePhotos();
    }

    /**
     * Walks the whole list each time, so ids come out in list order; ids are boxed as long to
     * match the selection's stored keys.
     */
    private void updatePhotos() {
        photos.clear();
        for (Object item : list) {
            if (selectedItems.contains((long) ((Photo) item).id)) {
                photos.add((long) ((Photo) item).id);
            }
        }
    }
}
