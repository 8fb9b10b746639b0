package ru.torsalia.doggy.util;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.model.WordCount;
import ru.torsalia.doggy.api.model.Conversation;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.User;

/**
 * The older screens' message requests, as blocking calls: pages of dialogs (each conversation's
 * last message in the older API's form: user_id, chat_id, title), pages of a dialog's history and
 * the users who wrote in a chat.
 */
public final class MessagesUtil {
    /** The most messages.getConversations and messages.getHistory give in one page. */
    public static final int PAGE = 200;

    private MessagesUtil() {
    }

    /**
     * A page of dialogs from offset, empty after the last one. For a user the dialog's user_id is
     * the user; for a chat it is the last message's sender, with the chat's id, title and photo;
     * for a community it is the community's negative id.
     */
    public static ArrayList<Message> getDialogs(int offset) {
        JSONObject response = new ApiRequest("messages.getConversations").putInt(offset, "offset")
                .setCount(PAGE).execute().optJSONObject("response");
        JSONArray items = response.optJSONArray("items");
        ArrayList<Message> dialogs = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            Message message = new Message(item.optJSONObject("last_message"));
            Conversation conversation = new Conversation(item.optJSONObject("conversation"));
            if ("chat".equals(conversation.peer.type)) {
                message.user_id = message.from_id;
                message.chat_id = conversation.peer.local_id;
                if (conversation.chat_settings != null) {
                    message.title = conversation.chat_settings.title;
                    message.photo_50 = conversation.chat_settings.photo.photo_50;
                }
            } else {
                message.user_id = conversation.peer.id;
            }
            dialogs.add(message);
        }
        return dialogs;
    }

    /** A page of the peer's history from offset (oldest first) and the history's whole count. */
    public static Pair<ArrayList<Message>, Integer> getMessageHistory(Context context, int peer, int offset) {
        JSONObject response = new ApiRequest("messages.getHistory").putInt(peer, "peer_id")
                .putInt(offset, "offset").putInt(1, "rev").setCount(PAGE).execute().optJSONObject("response");
        return new Pair<>(ApiClient.parseList(Message.class, response.optJSONArray("items"), null),
                response.optInt("count"));
    }

    /** The users among the senders counted so far in a chat's statistics (users.get). */
    public static ArrayList<User> getMembers(MessageStats stats) {
        List<Integer> ids = new ArrayList<>();
        for (WordCount<Integer, Integer> member : stats.members.getEntries()) {
            if (member.key > 0) ids.add(member.key);
        }
        if (ids.isEmpty()) return new ArrayList<>();
        return ApiClient.parseList(User.class, new ApiRequest("users.get")
                .put("user_ids", ArrayUtils.toString(ArrayUtils.toInts(ids), ','))
                .setFields("photo_50, photo_100, online, deactivated").execute());
    }
}
