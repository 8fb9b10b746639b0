package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.UserIcons;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.User;

/**
 * Rows of users: avatar, name, "@screen_name", online mark, last-seen time and a check mark for
 * selected rows. Subclasses change the row in {@link #bindView}.
 */
public class UserAdapter extends ItemListAdapter {

    public UserAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_friend, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((UserViewHolder) holder, position);
    }

    /** Binds the user row; every view is set, as holders are reused. */
    public void bindView(UserViewHolder holder, int position) {
        User user = (User) getItem(position);
        holder.fullName.setText(user.toString());
        holder.summary.setText("@" + (TextUtils.isEmpty(user.screen_name) ? "id" + user.id : user.screen_name));
        DisplayUtils.loadImage(holder.avatar, user.photo_100);

        if (user.online) {
            holder.onlineIcon.setVisibility(View.VISIBLE);
            holder.onlineIcon.setImageResource(UserIcons.onlineIcon(user));
        } else {
            holder.onlineIcon.setVisibility(View.GONE);
        }
        if (!user.online && user.last_seen != null && user.last_seen.time > 0) {
            holder.lastSeen.setVisibility(View.VISIBLE);
            holder.lastSeen.setText(DateUtils.getRelativeTimeSpanString(user.last_seen.time * 1000L));
        } else {
            holder.lastSeen.setVisibility(View.GONE);
        }
        holder.onlineSecondIcon.setVisibility(View.GONE);
        holder.callIcon.setVisibility(View.GONE);
        holder.closeIcon.setVisibility(View.GONE);
        holder.flexLists.setVisibility(View.GONE);
        holder.checkedIcon.setVisibility(isChecked(position) ? View.VISIBLE : View.GONE);
    }

    /** Whether the user's name contains query (a lower-case query: the name is lower-cased). */
    public boolean matchesQuery(String query, User user, int position) {
        return user.toString().toLowerCase().contains(query);
    }

    @Override
    public boolean matches(String query, Object raw, int position) {
        return matchesQuery(query, (User) raw, position);
    }

    /** The user's id, so a selection holds user ids. */
    @Override
    public long getItemId(int position) {
        return ((User) getItem(position)).id;
    }
}
