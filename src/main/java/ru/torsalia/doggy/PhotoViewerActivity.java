/*
 * Shows one photo full screen. onCreate reads the photo, url and position from the intent and
 * titles the screen from the list held by DataHolder. For a photo with sizes, it picks a display
 * url and shows the cached bitmap for it. Without a cached bitmap, it loads the largest size into
 * the PhotoView through Picasso with a PhotoViewerTask as callback. The sizes, sorted by area, are
 * kept for the options menu, which adds one save entry per size. The menu can also open the
 * photo's location on a map or copy a link.
 */
package ru.torsalia.doggy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

import app.actions.BaseActivity;
import app.actions.SavePhotoMenuListener;
import app.loader.DisplayUtils;
import app.loader.DurationFormatter;

import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.api.model.PhotoSizes;
import ru.torsalia.doggy.photoview.PhotoView;

import data.DataHolder;

public class PhotoViewerActivity extends BaseActivity {

    /**
     * Used when the intent has no "position" extra.
     */
    public static final int defaultPosition = 0;

    @BindView(R.id.photo) PhotoView view;
    @BindView(R.id.progress) ContentLoadingProgressBar progress;

    public Photo photo;
    public String url;
    public int position;
    /**
     * Set only for a photo with sizes, sorted by ascending width times height; it stays null
     * otherwise, so the download submenu gets no entries.
     */
    public List<PhotoSizes.PhotoSize> photos;

    @Override public final void applyTheme() {
        // no implement
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        getSupportActionBar().setHomeButtonEnabled(true);
        photo = getIntent().getParcelableExtra("photo");
        url = getIntent().getStringExtra("url");
        position = getIntent().getIntExtra("position", defaultPosition);
        // The title appears only when DataHolder holds an ArrayList; position 3 with a list of 10
        // gives "3 из 10", with position shown unchanged.
        if (DataHolder.get() instanceof ArrayList<?>) {
            final int count = ((ArrayList<?>) DataHolder.get()).size();
            getSupportActionBar().setTitle(position + " из " + count);
        }
        // Shown before any loading starts; a cache hit hides it right away.
        progress.show();
        if (photo != null && photo.sizes != null) {
            // The chosen size's src becomes both the url and the cache key checked below.
            url = DurationFormatter.firstNonNull(
                    photo.sizes.of('w'),
                    photo.sizes.of('z'),
                    photo.sizes.of('y'),
                    photo.sizes.of('x'),
                    photo.sizes.of('m'),
                    photo.sizes.of('s')
            ).src;
            // the photo sizes, smallest first
            photos = new ArrayList<>(photo.sizes);
            // Orders by pixel area, so 604x453 (273612) comes before 807x605 (488235).
            Collections.sort(photos, (a, b) -> Integer.compare(a.width * a.height, b.width * b.height));
            // The cache is checked under the chosen url, not the largest size's url.
            final Bitmap cache = AppContext.imageCache.get(url);
            if (cache != null) {
                view.setImageBitmap(cache);
                progress.hide();
                // Returning here skips the network load.
                return;
            }
            // After the ascending sort the last entry is the largest; this relies on the sizes
            // list being non-empty.
            final String largestUrl = photos.get(photos.size() - 1).src;
            final RequestCreator request = Picasso.get().load(largestUrl);
            request.into(view, new PhotoViewerTask(1, this));
        }
        // A picture given by its url alone (a document's), or a photo without sizes, loads that url.
        if ((photo == null || photo.sizes == null) && url != null) new PhotoViewerTask(1, this).onSuccess();
    }

    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_viewer, menu);
        final MenuItem download = menu.findItem(R.id.item_download);
        // The map item stays visible only for a photo with has_geo, which is what lets
        // onOptionsItemSelected call photo.getPosition without a null check.
        if (photo == null || !photo.has_geo) {
            menu.findItem(R.id.item_open_on_map).setVisible(false);
        }
        // Each size becomes a submenu entry labelled "width x height", smallest first, with its
        // src's hashCode as the item id.
        if (photos != null) {

            final Menu sub = download.getSubMenu();
            for (PhotoSizes.PhotoSize size : photos) {
                sub.add(
                        Menu.NONE,
                        size.src.hashCode(),
                        Menu.NONE,
                        size.width + " x " + size.height
                ).setOnMenuItemClickListener(new SavePhotoMenuListener(this, size));
            }
        }
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_open_on_map:
                // Reachable only while the map item is visible, so photo is non-null here.
                final LatLng latLng = photo.getPosition();
                // Builds a geo URI such as "geo:55.75,37.61" from the photo's coordinates.
                DisplayUtils.openUrl(
                        this,
                        "geo:" + latLng.latitude + "," + latLng.longitude
                );
                break;
            case R.id.item_copy_link:
                // With no photo the raw intent url is copied; otherwise a vk.com link is built
                // from the photo's attachment string.
                DisplayUtils.copyText(this, photo == null ? url : "https://vk.com/" + photo.toAttachmentString());
                break;
        }
        // Handled items still reach super, which deals with the rest, such as the home button.
        return super.onOptionsItemSelected(item);
    }
}
