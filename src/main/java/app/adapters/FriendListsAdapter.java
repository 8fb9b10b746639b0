package app.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.adapter.UserAdapter;
import app.adapter.UserViewHolder;
import app.model.WordCount;
import ru.torsalia.doggy.api.model.User;

/**
 * Friends and the friend lists each of them is in: one label per list under the user's name.
 */
public final class FriendListsAdapter extends UserAdapter {
    /** The rows: the adapter's list itself, so adding a user adds a row. */
    public final ArrayList<User> users;
    /** The lists (id, name) of each user, by user id. */
    public SparseArray<ArrayList<WordCount<Integer, String>>> userLists = new SparseArray<>();

    public FriendListsAdapter(Context context, ArrayList<User> users) {
        super(context, users);
        this.users = list;
    }

    @Override
    public void bindView(UserViewHolder holder, int position) {
        super.bindView(holder, position);
        User user = (User) getItem(position);
        ArrayList<WordCount<Integer, String>> lists = userLists.get(user.id);
        holder.flexLists.removeAllViews();
        if (lists == null || lists.isEmpty()) {
            holder.flexLists.setVisibility(View.GONE);
            return;
        }
        holder.flexLists.setVisibility(View.VISIBLE);
        for (WordCount<Integer, String> entry : lists) {
            TextView label = new TextView(context);
            label.setText(entry.count);
            label.setPadding(0, 0, 16, 0);
            holder.flexLists.addView(label);
        }
    }
}
