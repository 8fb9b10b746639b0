package app.actions;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import clustering.ClusterCoordinator;
import clustering.ClusterEntry;
import clustering.MarkerCluster;
import clusterview.MarkerClusterRenderer;
import compat.BaseCompatActivity;
import mapcallbacks.MapCallback;
import mapicons.MarkerIconFactory;
import maps.MapController;
import markers.MapMarker;
import markers.MarkerBitmap;
import markers.MarkerSpec;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.PhotoMapActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Photo;

/**
 * Draws map markers for photos. A single photo shows its small thumbnail, and a cluster shows up
 * to four stacked thumbnails with a count badge.
 */
public final class PhotoClusterRenderer extends MarkerClusterRenderer implements MapCallback {

    /**
     * clusterHeader renders singleImage for single photos. countHeader renders the inflated
     * multi_profile layout for clusters.
     */
    public final MarkerIconFactory clusterHeader = new MarkerIconFactory(AppContext.context);
    public final MarkerIconFactory countHeader = new MarkerIconFactory(AppContext.context);
    public final PhotoMapActivity activity;
    public final ImageView singleImage;
    public final ImageView clusterImage;
    public final int imageSize;

    public PhotoClusterRenderer(PhotoMapActivity activity, PhotoMapActivity context, MapController map, ClusterCoordinator clusterCoordinator) {
        super(context, map, clusterCoordinator);
        this.activity = activity;
        // This one inflated layout is reused for every cluster icon. Only its image and count text
        // change between calls.
        View inflate = View.inflate(context, R.layout.multi_profile, null);
        clusterImage = inflate.findViewById(R.id.image);
        countHeader.setContentView(inflate);
        int dimension = (int) activity.getResources().getDimension(R.dimen.custom_profile_padding);
        imageSize = (int) activity.getResources().getDimension(R.dimen.custom_profile_image);
        ImageView imageView = new ImageView(context);
        singleImage = imageView;
        // A fixed square of imageSize, with the padding applied inside it.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setPadding(dimension, dimension, dimension, dimension);
        clusterHeader.setContentView(imageView);
    }

    @Override
    public final void release() {
    }

    @Override
    public final void renderPhoto(ClusterEntry entry, MarkerSpec spec) {
        Photo photo = (Photo) entry;
        int i = PhotoMapActivity.INIT_TOKEN;
        activity.getClass();
        String str = photo.sizes.of('s').src;
        // Only an already cached bitmap is used and nothing is fetched here, so a thumbnail that
        // is not cached yet gives a null bitmap and an empty image.
        Bitmap bitmap = AppContext.imageLoader.getCachedBitmap(str);
        singleImage.setImageBitmap(bitmap);
        spec.icon = com.google.android.gms.internal.play_billing.h_2.j(clusterHeader.makeIcon());
    }

    @Override
    public final void renderCluster(MarkerCluster cluster, MarkerSpec spec) {
        System.out.println("on before cluster");
        spec.icon = createClusterDrawable(cluster);
    }

    @Override
    public final void renderPhotoAsync(ClusterEntry entry, MapMarker marker) {
        Photo photo = (Photo) entry;
        int i = PhotoMapActivity.INIT_TOKEN;
        activity.getClass();
        String str = photo.sizes.of('s').src;
        Bitmap bitmap = AppContext.imageLoader.getCachedBitmap(str);
        singleImage.setImageBitmap(bitmap);
        marker.setIcon(com.google.android.gms.internal.play_billing.h_2.j(clusterHeader.makeIcon()));
    }

    @Override
    public final void renderClusterAsync(MarkerCluster cluster, MapMarker marker) {
        marker.setIcon(createClusterDrawable(cluster));
    }

    @Override
    public final boolean isCluster(MarkerCluster cluster) {
        // True only for five or more items. For example, 5 photos count as a cluster and 4 do not.
        return cluster.size() > 4;
    }

    /**
     * Builds the cluster icon from at most the first four photos in iteration order, each sized
     * imageSize square, and adds the full item count as text.
     */
    public final MarkerBitmap createClusterDrawable(MarkerCluster cluster) {
        // Capacity is min(4, size). A cluster of 2 reserves 2 slots, and a cluster of 30 reserves
        // 4.
        ArrayList arrayList = new ArrayList(Math.min(4, cluster.size()));
        for (Object o : cluster.items()) {
            // Stops after four thumbnails even when the cluster holds more. The badge still shows
            // the full size.
            if (arrayList.size() == 4) break;
            Drawable drawable;
            Photo photo = (Photo) o;
            int i = PhotoMapActivity.INIT_TOKEN;
            BaseCompatActivity hostActivity = activity;
            hostActivity.getClass();
            String str = photo.sizes.of('s').src;
            Bitmap bitmap = AppContext.imageLoader.getCachedBitmap(str);
            if (bitmap != null) {
                drawable = new BitmapDrawable(hostActivity.getResources(), bitmap);
            } else {
                // An uncached thumbnail becomes a solid white placeholder (-1 is opaque white), so
                // the stack always has one layer per photo taken.
                drawable = new ColorDrawable(-1);
            }
            drawable.setBounds(0, 0, imageSize, imageSize);
            arrayList.add(drawable);
        }
        Drawable stack = new androidx.appcompat.widget.b_2(1, arrayList);
        stack.setBounds(0, 0, imageSize, imageSize);
        clusterImage.setImageDrawable(stack);
        String valueOf = String.valueOf(cluster.size());
        MarkerIconFactory counter = countHeader;
        TextView textView = counter.textView;
        // The count is set only when the factory has a text view. Without one, the icon shows no
        // number.
        if (textView != null) {
            textView.setText(valueOf);
        }
        return com.google.android.gms.internal.play_billing.h_2.j(counter.makeIcon());
    }
}
