/*
 * Binds the five views of a video row (title, view count, duration, preview image and overflow
 * button) to the holder's fields by resource id.
 */
package ru.torsalia.doggy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.torsalia.doggy.R;

public class VideoViewHolder_ViewBinding implements Unbinder {

    public VideoViewHolder_ViewBinding(VideoViewHolder target, View source) {
        // Each lookup fails at bind time when the id is missing from the row layout or has the
        // wrong type, and names the field in the error.
        target.title = (TextView) Utils.castView(Utils.findRequiredView(source, R.id.video_title,
                "field 'title'"), R.id.video_title,
                "field 'title'", TextView.class);
        target.views = (TextView) Utils.castView(Utils.findRequiredView(source, R.id.video_views,
                "field 'views'"), R.id.video_views,
                "field 'views'", TextView.class);
        target.duration = (TextView) Utils.castView(Utils.findRequiredView(source, R.id.video_duration,
                "field 'duration'"), R.id.video_duration,
                "field 'duration'", TextView.class);
        target.preview = (ImageView) Utils.castView(Utils.findRequiredView(source, R.id.video_preview,
                "field 'preview'"), R.id.video_preview,
                "field 'preview'", ImageView.class);
        // The overflow button uses the shared id R.id.overflow instead of a video-specific id, so
        // the row layout must define a view with that id.
        target.overflow = (ImageView) Utils.castView(Utils.findRequiredView(source, R.id.overflow, "field 'overflow'"),
                R.id.overflow,"field 'overflow'",ImageView.class);
    }

    /** The holder keeps its views for its whole life, so there is nothing to release. */
    @Override
    public void unbind() {
    }
}
