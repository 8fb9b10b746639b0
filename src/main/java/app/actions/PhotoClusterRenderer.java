/*
 * Draws photo markers for PhotoMapActivity through the map clustering library's default renderer.
 * A single photo is shown as its cached 's' thumbnail inside a padded ImageView, which
 * clusterHeader turns into an icon. A group of more than four is shown as a stack of up to four
 * thumbnails plus the group size, which countHeader makes from the multi_profile layout. Both
 * generators and their image views are shared by every marker, so each icon is made right after
 * its image is set. Thumbnails come only from AppContext.imageCache; no code here loads images.
 */
package app.actions;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.PhotoMapActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Photo;

public final class PhotoClusterRenderer extends DefaultClusterRenderer<Photo> {

    /**
     * Makes the icons for single photos; its content view is singleImage, set in the constructor.
     */
    public final IconGenerator clusterHeader = new IconGenerator(AppContext.context);
    /**
     * Makes the cluster icons; its content view is the inflated multi_profile layout, whose image
     * view is clusterImage.
     */
    public final IconGenerator countHeader = new IconGenerator(AppContext.context);
    public final PhotoMapActivity activity;
    public final ImageView singleImage;
    public final ImageView clusterImage;
    /**
     * Side length in pixels of the single-photo view and of each stacked thumbnail, read from the
     * custom_profile_image dimension.
     */
    public final int imageSize;

    /**
     * The context builds the views and the base renderer, while the activity supplies the padding
     * and image dimensions.
     */
    public PhotoClusterRenderer(PhotoMapActivity activity, PhotoMapActivity context, GoogleMap map, ClusterManager<Photo> clusterCoordinator) {
        super(context, map, clusterCoordinator);
        this.activity = activity;
        View inflate = View.inflate(context, R.layout.multi_profile, null);
        clusterImage = inflate.findViewById(R.id.image);
        countHeader.setContentView(inflate);
        int dimension = (int) activity.getResources().getDimension(R.dimen.custom_profile_padding);
        imageSize = (int) activity.getResources().getDimension(R.dimen.custom_profile_image);
        ImageView imageView = new ImageView(context);
        singleImage = imageView;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setPadding(dimension, dimension, dimension, dimension);
        clusterHeader.setContentView(imageView);
    }

    public final void release() {
    }

    @Override
    public final void onBeforeClusterItemRendered(Photo photo, MarkerOptions spec) {
        activity.getClass();
        String url = photo.sizes.of('s').src;
        Bitmap bitmap = AppContext.imageCache.get(url);
        singleImage.setImageBitmap(bitmap);
        // If the thumbnail is not cached, the bitmap is null, and the icon shows the padded frame
        // with no picture.
        spec.icon(BitmapDescriptorFactory.fromBitmap(clusterHeader.makeIcon()));
    }

    @Override
    public final void onBeforeClusterRendered(Cluster<Photo> cluster, MarkerOptions spec) {
        System.out.println("on before cluster");
        spec.icon(createClusterDrawable(cluster));
    }

    @Override
    public final void onClusterItemUpdated(Photo photo, Marker marker) {
        activity.getClass();
        String url = photo.sizes.of('s').src;
        Bitmap bitmap = AppContext.imageCache.get(url);
        singleImage.setImageBitmap(bitmap);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(clusterHeader.makeIcon()));
    }

    @Override
    public final void onClusterUpdated(Cluster<Photo> cluster, Marker marker) {
        marker.setIcon(createClusterDrawable(cluster));
    }

    @Override
    public final boolean shouldRenderAsCluster(Cluster<Photo> cluster) {
        // A group of five or more is drawn as a stack; four or fewer are drawn as separate photo
        // markers.
        return cluster.getSize() > 4;
    }

    public final BitmapDescriptor createClusterDrawable(Cluster<Photo> cluster) {
        // Takes at most the first four items the cluster yields. For example, a cluster of 9 gives
        // 4 layers and the label "9".
        ArrayList thumbnails = new ArrayList(Math.min(4, cluster.getSize()));
        for (Object o : cluster.getItems()) {
            if (thumbnails.size() == 4) break;
            Drawable drawable;
            Photo photo = (Photo) o;
            AppCompatActivity hostActivity = activity;
            hostActivity.getClass();
            String url = photo.sizes.of('s').src;
            Bitmap bitmap = AppContext.imageCache.get(url);
            if (bitmap != null) {
                drawable = new BitmapDrawable(hostActivity.getResources(), bitmap);
            } else {
                // An uncached thumbnail becomes a solid white placeholder, so
                // the stack always has one layer per photo taken.
                drawable = new ColorDrawable(Color.WHITE);
            }
            drawable.setBounds(0, 0, imageSize, imageSize);
            thumbnails.add(drawable);
        }
        // PhotoStackDrawable combines the layers, and the stack is given the same bounds as one
        // thumbnail.
        Drawable stack = new PhotoStackDrawable(thumbnails);
        stack.setBounds(0, 0, imageSize, imageSize);
        // Setting the stack into clusterImage changes countHeader's shared content view, so the
        // icon made below shows this cluster's stack.
        clusterImage.setImageDrawable(stack);
        String count = String.valueOf(cluster.getSize());
        IconGenerator counter = countHeader;
        // The count is set only when the layout has the generator's text view (amu_text).
        // Without one, the icon shows no number.
        return BitmapDescriptorFactory.fromBitmap(counter.makeIcon(count));
    }
}
