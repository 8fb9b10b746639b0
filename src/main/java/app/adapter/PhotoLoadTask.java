package app.adapter;

import android.graphics.Bitmap;
import android.view.Gravity;

import c8.b0_2;
import c8.d0_2;
import c8.x_2;

import app.ui.CornerSize;

/**
 * Callback started once the small image has loaded. It then loads url into the same view.
 */
public final class PhotoLoadTask extends CornerSize {
    public final String url;
    public final PhotoViewHolder holder;

    public PhotoLoadTask(String url, PhotoViewHolder holder) {
        super(27);
        this.url = url;
        this.holder = holder;
    }

    // replaces the thumbnail with the larger image, keeping the thumbnail as placeholder
    @Override
    public final void run() {
        d0_2 request = x_2.d().e(url);
        request.h(2);
        request.c = true;
        request.a(Bitmap.Config.RGB_565);
        b0_2 options = request.b;
        options.e = true;
        options.f = Gravity.CENTER;
        request.g(holder.image.getDrawable());
        // With no callback here, nothing follows the larger image.
        request.e(holder.image, null);
    }
}
