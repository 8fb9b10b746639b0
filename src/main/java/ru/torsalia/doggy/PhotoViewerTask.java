package ru.torsalia.doggy;

import android.graphics.Bitmap;

import androidx.core.widget.ContentLoadingProgressBar;

import c8.x_2;

public final class PhotoViewerTask extends e.c_2 {
    public final int action;
    public final Object target;
    public PhotoViewerTask(int action, Object target) {
        super(27);
        this.action = action;
        this.target = target;
    }

    /**
     * Action 1 loads the photo. The loader is given an action-0 task wrapping this one as its
     * callback.
     */
    @Override
    public final void B() {
        switch (this.action) {
            case 0: {
                // Here target is the wrapping task, and that task's target is the activity.
                final PhotoViewerActivity activity = (PhotoViewerActivity) ((PhotoViewerTask)this.target).target;

                ContentLoadingProgressBar progress = activity.progress;
                progress.getClass();
                // The progress bar is updated through post, so the change runs on the view's own
                // thread.
                progress.post(new m0.c_2(progress, 3));
                return;
            }
            default: {
                x_2 imageLoader = x_2.d();
                final PhotoViewerActivity activity = (PhotoViewerActivity) this.target;

                // The view's current drawable is passed to the request along with the URL, and the
                // bitmap config is ARGB_8888.
                imageLoader.e(activity.url).g(activity.view.getDrawable()).h(3).a(Bitmap.Config.ARGB_8888).e(activity.view,
                        new PhotoViewerTask(0, this));
            }
        }
    }
}
