/*
 * Serves three unrelated lists from one adapter, chosen once by the kind passed to the
 * constructor. They are videos with thumbnail, view count and duration, communities with member
 * count, type and a checked mark, and plain words with a delete button. onCreateViewHolder and
 * onBindViewHolder switch on the same kind, so each cast during binding relies on the matching
 * layout having been created. Text filtering applies only to the word list, and real item ids only
 * to the community list.
 */
package ru.torsalia.doggy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemListAdapter;
import app.adapter.UserViewHolder;
import app.adapter.WordItemHolder;
import app.loader.DisplayUtils;
import app.loader.DurationFormatter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.api.model.Video;

public final class MixedAdapter extends ItemListAdapter {
    /**
     * Item style: 0 for videos, 1 for communities, anything else for ignored words.
     */
    public final int kind;

    public MixedAdapter(Context context, List dataset, int kind) {
        super(context, dataset);
        this.kind = kind;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        Context context = this.context;
        View view;
        switch (kind) {
            case 0: {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_video, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                return new VideoViewHolder(view);
            }
            case 1: {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_friend, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                return new UserViewHolder(view);
            }
            // Word rows take clicks but no long clicks, and their delete button also reports its
            // clicks to this adapter.
            default: {
                view = inflater.inflate(R.layout.list_item_ignore_word, parent, false);
                view.setOnClickListener(this);
                WordItemHolder holder = new WordItemHolder(view);
                holder.deleteButton.setOnClickListener(this);
                return holder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0: {
                VideoViewHolder h = (VideoViewHolder) holder;
                Video video = (Video) getItem(position);
                h.title.setText(video.title);
                h.views.setText(MessageFormat.format("Views: {0}", video.views));
                h.duration.setText(DurationFormatter.format(video.duration));
                if (!TextUtils.isEmpty(video.photo_320)) {
                    RequestCreator request = Picasso.get().load(video.photo_320);
                    // RGB_565 stores each pixel in two bytes with no alpha, half the memory of
                    // ARGB_8888, which suits opaque thumbnails.
                    request.config(Bitmap.Config.RGB_565);
                    request.placeholder(R.drawable.empty_avatar);
                    request.into(h.preview, null);
                } else {
                    // Without a thumbnail URL the preview is cleared, so a recycled row does not
                    // show another video's image.
                    h.preview.setImageDrawable(null);
                }
                h.overflow.setOnClickListener(new OverflowClickListener(this, h, position, 2));
                break;
            }
            case 1: {
                UserViewHolder h = (UserViewHolder) holder;
                Community community = (Community) getItem(position);
                h.fullName.setText(community.name);
                // The member count uses the default locale's grouping, so 12345 becomes "12,345 •
                // " in English. A type label is then appended only for types 0, 1 and 2; any other
                // type leaves the trailing bullet.
                h.summary.setText(String.format(Locale.getDefault(), "%,d \u2022 ", community.members_count));
                switch (community.type) {
                    case 2: h.summary.append(context.getString(R.string.type_event)); break;
                    case 0: h.summary.append(context.getString(R.string.type_group)); break;
                    case 1: h.summary.append(context.getString(R.string.type_page)); break;
                }
                DisplayUtils.loadImage(h.avatar, community.photo_50);
                // Both branches set the visibility because a recycled row may come from a position
                // that was checked.
                if (isChecked(position)) {
                    h.checkedIcon.setVisibility(View.VISIBLE);
                } else {
                    h.checkedIcon.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                WordItemHolder h = (WordItemHolder) holder;
                CharSequence word = (CharSequence) getItem(position);
                h.word.setText(word);
                break;
            }
        }
    }

    @Override
    public final boolean matches(String filter, Object item, int position) {
        switch (kind) {
            case 2:
                return ((String) item).contains(filter);
            default:
                return false;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (kind) {
            case 1:
                return ((Community) getItem(position)).id;
            default:
                return -1L;
        }
    }
}
