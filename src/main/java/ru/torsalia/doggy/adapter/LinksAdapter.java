/*
 * Shows links as rows with a title, a caption and an image. The image is the link's first photo
 * size when there is one, otherwise a placeholder. The adapter reports an item id derived from the
 * link URL.
 */
package ru.torsalia.doggy.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemListAdapter;
import app.loader.DisplayUtils;

import java.util.List;

import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Link;

public final class LinksAdapter extends ItemListAdapter {
    public LinksAdapter(FragmentActivity context, List dataset) {
        super(context, dataset);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_link, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new LinkViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        LinkViewHolder holder = (LinkViewHolder) h;
        Link link = (Link) getItem(position);
        holder.title.setText(link.title);
        holder.description.setText(link.caption);
        // The photo, its size list and a first entry are each checked before loading; the
        // placeholder branch also replaces a recycled row's old image.
        if (link.photo != null && link.photo.sizes != null && !link.photo.sizes.isEmpty()) {
            DisplayUtils.loadImage(holder.image, link.photo.sizes.get(0).src);
        } else {
            holder.image.setImageResource(R.drawable.circle_link_placeholder);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Equal URLs give equal ids, so a link keeps its id when the list is reloaded or
        // reordered.
        return ((Link) getItem(position)).url.hashCode();
    }
}
