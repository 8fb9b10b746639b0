/*
 * Shows a conversation list whose rows are direct chats with users, group chats or communities,
 * all built from one ConversationsResponse. Users from its "profiles" array feed the UserAdapter
 * base, while the conversations and last messages are two parallel lists parsed from the same
 * items, so index i in both always refers to one row. getItemViewType maps the peer type to a row
 * kind that bindView and getItem branch on, and filter narrows both parallel lists together while
 * keeping a full snapshot to restore from.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.actions.BaseActivity;
import app.api.ConversationsResponse;
import app.api.ApiClient;
import app.loader.DisplayUtils;
import app.loader.DurationFormatter;
import app.loader.UserUtils;
import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.api.model.Conversation;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

public final class ConversationAdapter extends UserAdapter {
    public final ArrayList<Conversation> conversations;
    public final ArrayList<Message> lastMessages;

    public ConversationAdapter(BaseActivity activity, ConversationsResponse response) {
        // The profiles go to UserAdapter so type-0 rows can use its user binding.
        super(activity, ApiClient.parseList(User.class,
                DurationFormatter.optArray("profiles", response.json), null));
        // Both lists are parsed from the same items, one field each, which keeps them
        // index-aligned.
        conversations = ApiClient.parseList(Conversation.class, response.items, "conversation");
        lastMessages = ApiClient.parseList(Message.class, response.items, "last_message");
    }

    @Override
    public final void bindView(UserViewHolder holder, int position) {
        // Row kinds: 0 is a user, 1 a group chat, 2 a community.
        int type = getItemViewType(position);
        // User rows get the full UserAdapter binding.
        if (type == 0)
            super.bindView(holder, position);
        else {
            Conversation conversation = conversations.get(position);
            TextView summary = holder.summary;
            TextView fullName = holder.fullName;
            String photo = null;
            if (type == 1) {
                fullName.setText(conversation.chat_settings.title);
                summary.setText(String.format(Locale.getDefault(), "id%d", conversation.peer.id));

                holder.onlineIcon.setVisibility(View.GONE);
                // Only chat rows hide the online icon here; community rows leave it as it was.
                photo = conversation.chat_settings.photo.photo_50;
            } else if (type == 2) {
                // Communities are looked up by the peer's local_id in the local database, not by
                // peer.id.
                Community community = AppDatabase.database().groups().byId(conversation.peer.local_id);
                fullName.setText(community.name);
                summary.setText(String.format(Locale.getDefault(), "id%d", conversation.peer.local_id));

                photo = community.photo_50;
            }

            DisplayUtils.loadImage(holder.avatar, photo);

            holder.lastSeen.setVisibility(View.GONE);
        }

        // The selection mark is updated for every row kind.
        if (isChecked(position))
            holder.checkedIcon.setVisibility(View.VISIBLE);
        else
            holder.checkedIcon.setVisibility(View.GONE);
    }

    /** The peer ids of the selected conversations, in list order. */
    public final ArrayList<Long> selectedPeers() {
        ArrayList<Long> peers = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            // Selection is checked by position, so the result follows the currently shown list
            // order.
            if (isChecked(i)) peers.add((long) conversations.get(i).peer.id);
        }
        return peers;
    }

    @Override
    public final int getItemCount() {
        return conversations.size();
    }

    @Override
    public final long getItemId(int position) {
        // Row ids come from the last message, not the conversation, so the id changes when a newer
        // message arrives.
        return lastMessages.get(position).id;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((UserViewHolder) holder, position);
    }

    @Override
    public final Object getItem(int position) {
        int type = getItemViewType(position);
        if (type == 0)
            return UserUtils.getCachedUser(conversations.get(position).peer.id);
        else return User.EMPTY;
    }

    @Override
    public final int getItemViewType(int position) {
        // Any peer type other than "chat" or "group" is treated as a user row.
        switch (conversations.get(position).peer.type) {
            case "chat":
                return 1;
            case "group":
                return 2;
            default:
                return 0;
        }
    }

    /** Every loaded conversation and its last message while a search shows only some of them. */
    private ArrayList<Conversation> allConversations;
    private ArrayList<Message> allLastMessages;

    /** The search: shows the conversations whose title (a user's name, a chat's or community's title) holds the query. */
    @Override
    public void filter(String query) {
        // The first search snapshots the full lists so later queries filter from everything, not
        // from the previous result.
        if (allConversations == null) {
            allConversations = new ArrayList<>(conversations);
            allLastMessages = new ArrayList<>(lastMessages);
        }
        conversations.clear();
        lastMessages.clear();
        for (int i = 0; i < allConversations.size(); i++) {
            Conversation conversation = allConversations.get(i);
            // Chat settings give the title when present; otherwise communities use their stored
            // name and users their cached user's text.
            String title = conversation.chat_settings != null ? conversation.chat_settings.title
                    : "group".equals(conversation.peer.type) ? AppDatabase.database().groups().byId(conversation.peer.local_id).name
                    : String.valueOf(UserUtils.getCachedUser(conversation.peer.id));
            // Case-insensitive match; an empty query matches every title, since any string
            // contains "".
            if (query == null || String.valueOf(title).toLowerCase().contains(query.toLowerCase())) {
                conversations.add(conversation);
                // The message is taken from the same index, keeping the two shown lists aligned.
                lastMessages.add(allLastMessages.get(i));
            }
        }
        // Clearing the search drops the snapshot, so the next search takes a fresh one from the
        // now complete lists.
        if (query == null || query.isEmpty()) allConversations = null;
        notifyDataSetChanged();
    }
}
