/*
 * Adapts a flat list of BirthdayItem rows to a RecyclerView. The header flag of each row decides
 * the view type, which in turn picks the layout that onCreateViewHolder inflates and the holder
 * that onBindViewHolder casts to. Header rows show only their title. User rows reuse the friend
 * layout to show the name, the birthday string and the avatar, and hide the online, last-seen and
 * checked icons. Clicks and long clicks on user rows go to the adapter itself.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemListAdapter;
import app.adapter.UserViewHolder;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.User;

/**
 * The birthday list: month headers, each followed by the friends born in that month with their
 * birthday ("d.M" or "d.M.yyyy").
 */
public final class BirthdayAdapter extends ItemListAdapter {

    public BirthdayAdapter(Context context, List<BirthdayItem> items) {
        super(context, items);
    }

    /** 1 for a month header, 0 for a user. */
    @Override
    public int getItemViewType(int position) {
        return ((BirthdayItem) getItem(position)).header ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        // Header views get no click or long-click listeners, so only user rows respond to taps.
        if (viewType == 1) {
            return new HeaderHolder(inflater.inflate(R.layout.list_item_header, parent, false));
        }
        View view = inflater.inflate(R.layout.list_item_friend, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BirthdayItem item = (BirthdayItem) getItem(position);
        // This check has to agree with getItemViewType, because the holder cast on each branch
        // depends on the type chosen there.
        if (item.header) {
            ((HeaderHolder) holder).title.setText(item.title);
            return;
        }
        UserViewHolder h = (UserViewHolder) holder;
        User user = item.user;
        h.fullName.setText(user.toString());
        h.summary.setText(user.birthday);
        DisplayUtils.loadImage(h.avatar, user.photo_100);
        // These are reset to GONE on every bind, so the friend layout's status icons never show in
        // this list.
        h.onlineIcon.setVisibility(View.GONE);
        h.lastSeen.setVisibility(View.GONE);
        h.checkedIcon.setVisibility(View.GONE);
    }

    /** A month header row. */
    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public HeaderHolder(View view) {
            super(view);
            title = view.findViewById(R.id.header_title);
        }
    }
}
