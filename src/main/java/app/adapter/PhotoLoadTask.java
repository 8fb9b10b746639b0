package app.adapter;

import android.graphics.Bitmap;
import android.view.Gravity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.squareup.picasso.Callback;

/**
 * Callback started once the small image has loaded. It then loads url into the same view.
 */
public final class PhotoLoadTask implements Callback {
    public final String url;
    public final PhotoViewHolder holder;

    public PhotoLoadTask(String url, PhotoViewHolder holder) {
        this.url = url;
        this.holder = holder;
    }

    // replaces the thumbnail with the larger image, keeping the thumbnail as placeholder
    @Override
    public final void onSuccess() {
        RequestCreator request = Picasso.get().load(url);
        request.priority(Picasso.Priority.NORMAL);
        request.fit();
        request.config(Bitmap.Config.RGB_565);
        request.centerCrop(Gravity.CENTER);
        request.placeholder(holder.image.getDrawable());
        // With no callback here, nothing follows the larger image.
        request.into(holder.image, null);
    }

    /** Without the small image the larger one is not loaded either. */
    @Override
    public final void onError(Exception e) {
    }
}
