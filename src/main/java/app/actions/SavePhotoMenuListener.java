/*
 * Menu action in the photo viewer that downloads the chosen photo size through
 * DisplayUtils.download. The file is named after the URL's hashCode with a jpg extension, and the
 * method returns true so the click counts as handled.
 */
package app.actions;

import android.view.MenuItem;

import app.loader.DisplayUtils;
import ru.torsalia.doggy.PhotoViewerActivity;
import ru.torsalia.doggy.api.model.PhotoSizes;

public final class SavePhotoMenuListener implements MenuItem.OnMenuItemClickListener {
    public final PhotoViewerActivity activity;
    public final PhotoSizes.PhotoSize size;

    public SavePhotoMenuListener(PhotoViewerActivity activity, PhotoSizes.PhotoSize photoSize) {
        this.activity = activity;
        size = photoSize;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PhotoViewerActivity viewerActivity = activity;
        viewerActivity.getClass();
        String url = size.src;
        DisplayUtils.download(viewerActivity, url, String.valueOf(url.hashCode()), "jpg");
        return true;
    }
}
