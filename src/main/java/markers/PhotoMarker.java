package markers;

import android.graphics.Bitmap;

/** A photo put on the map: its thumbnail's URL and bitmap (null when it did not load). */
public final class PhotoMarker {
    public final String url;
    public final Bitmap bitmap;

    public PhotoMarker(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }
}
