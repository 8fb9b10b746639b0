/*
 * Holds a video row's preview, title, view count, duration and overflow icon. ButterKnife.bind in
 * the constructor fills each @BindView field by its id before the holder is used.
 */
package ru.torsalia.doggy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.torsalia.doggy.R;

/**
 * Fields stay package-private because the binding class assigns them directly.
 */
class VideoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.video_duration)
    TextView duration;

    /**
     * The same overflow id the other row holders look up.
     */
    @BindView(R.id.overflow)
    ImageView overflow;

    @BindView(R.id.video_preview)
    ImageView preview;

    @BindView(R.id.video_title)
    TextView title;

    @BindView(R.id.video_views)
    TextView views;

    public VideoViewHolder(View itemView) {
        super(itemView);
        // Each view is required, so a layout missing one of the ids fails here.
        ButterKnife.bind(this, itemView);
    }
}
