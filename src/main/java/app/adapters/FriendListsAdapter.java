package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.adapter.UserAdapter;
import app.adapter.UserViewHolder;
import app.model.WordCount;

import ru.torsalia.doggy.api.model.User;

/**
 * Friends with the friend lists each one is in: the rows are users, the names of their lists
 * are shown under the name.
 */
public final class FriendListsAdapter extends UserAdapter {
    /** The rows; FriendListsLoader adds each friend once its lists are known. */
    public final List<User> users;
    /** The lists of each friend by user id (pairs of list id and list name). */
    public SparseArray userLists = new SparseArray();

    public FriendListsAdapter(Context context) {
        super(context, new ArrayList());
        this.users = list;
    }

    @Override
    public void bindView(UserViewHolder holder, int position) {
        super.bindView(holder, position);
        User user = (User) getItem(position);
        List lists = (List) userLists.get(user.id);
        holder.flexLists.removeAllViews();
        if (lists == null || lists.isEmpty()) {
            return;
        }
        for (Object entry : lists) {
            TextView name = new TextView(context);
            name.setText(String.valueOf(((WordCount) entry).count));
            name.setPadding(0, 0, 16, 0);
            holder.flexLists.addView(name);
        }
        holder.flexLists.setVisibility(View.VISIBLE);
    }
}
