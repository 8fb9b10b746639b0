/*
 * Loads a photo into the photo viewer in two stages using Picasso callbacks. The default action
 * loads the activity's URL in full quality at high priority. It chains a new action-0 task whose
 * target is this task. When that second load succeeds, the action-0 task hides the progress bar.
 */
package ru.torsalia.doggy;

import android.graphics.Bitmap;

import androidx.core.widget.ContentLoadingProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public final class PhotoViewerTask implements Callback {
    public final int action;
    public final Object target;
    public PhotoViewerTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onSuccess() {
        switch (this.action) {
            case 0: {
                // For action 0 the target is the outer task, so the activity is reached by
                // unwrapping two targets.
                final PhotoViewerActivity activity = (PhotoViewerActivity) ((PhotoViewerTask)this.target).target;

                ContentLoadingProgressBar progress = activity.progress;
                progress.getClass();
                progress.hide();
                return;
            }
            default: {
                Picasso imageLoader = Picasso.get();
                final PhotoViewerActivity activity = (PhotoViewerActivity) this.target;

                // The drawable already in the view is the placeholder, so the earlier preview
                // stays visible until the full image replaces it.
                imageLoader.load(activity.url).placeholder(activity.view.getDrawable()).priority(Picasso.Priority.HIGH).config(Bitmap.Config.ARGB_8888).into(activity.view,
                        new PhotoViewerTask(0, this));
            }
        }
    }

    /** A failed load leaves the photo as it is. */
    @Override
    public final void onError(Exception e) {
    }
}
