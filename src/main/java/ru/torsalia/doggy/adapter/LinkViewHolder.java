/*
 * Holds a link row's image, title, description and arrow views. The constructor's ButterKnife.bind
 * call fills each @BindView field by its id, so every field is set once the constructor returns.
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
class LinkViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.link_arrow)
    ImageView arrow;

    @BindView(R.id.link_description)
    TextView description;

    @BindView(R.id.link_image)
    ImageView image;

    @BindView(R.id.link_title)
    TextView title;

    public LinkViewHolder(View itemView) {
        super(itemView);
        // Each lookup is required, so a layout without one of these ids fails here.
        ButterKnife.bind(this, itemView);
    }
}
