package app.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * A Picasso transformation of loaded images. Mode 1 (photo-map markers, which are square): crops
 * the centred square.
 */
public final class ImageTransform implements Transformation {
    public final int mode;

    public ImageTransform(int mode) {
        this.mode = mode;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size == source.getWidth() && size == source.getHeight()) return source;
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        source.recycle();
        return square;
    }

    @Override
    public String key() {
        return "square-" + mode;
    }
}
