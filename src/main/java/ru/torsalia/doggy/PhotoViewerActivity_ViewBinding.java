/*
 * Finds the photo and progress views in source by id, casts them to PhotoView and
 * ContentLoadingProgressBar, and assigns them to the activity's view and progress fields. No
 * listeners are attached, and unbind does nothing.
 */
package ru.torsalia.doggy;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.torsalia.doggy.photoview.PhotoView;

public class PhotoViewerActivity_ViewBinding implements Unbinder {
    public PhotoViewerActivity_ViewBinding(PhotoViewerActivity view, View source) {
        view.view = Utils.castView(Utils.findRequiredView(source, R.id.photo, "field 'view'"), R.id.photo, "field 'view'", PhotoView.class);
        view.progress = Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'", ContentLoadingProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
