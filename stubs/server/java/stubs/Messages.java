// Stand-in for VK's conversations and history: messages.getConversations and messages.getHistory.
// The account's messages are the data's "messages" list (id, peer_id, from_id, date, text, out,
// attachments...); a conversation is a peer that has messages, the latest last message first. Chats
// (peer 2000000000 + id) are the data's "chats": title, owner_id, members ({member_id,
// invited_by}), and the ids that "left" or were "kicked", which give the account's state in it.
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds both answers from the data alone and reads only offset, count, extended and fields
 * (getHistory also peer_id, user_id and rev), so a filter given to getConversations changes
 * nothing, unlike VK, which then lists only unread, important or unanswered conversations.
 */
final class Messages {

    static final long CHAT_PEER = 2000000000L;

    private Messages() {
    }

    static void register(VkApi vk) {
        vk.methods.put("messages.getConversations", Messages::getConversations);
        vk.methods.put("messages.getHistory", Messages::getHistory);
    }

    /** The chat with this id, or null. */
    static JSONObject chat(JSONObject data, long chatId) {
        JSONArray chats = data.optJSONArray("chats");
        for (int i = 0; chats != null && i < chats.length(); i++) {
            if (chats.optJSONObject(i).optLong("id") == chatId) return chats.optJSONObject(i);
        }
        return null;
    }

    static boolean contains(JSONArray ids, long id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optLong(i) == id) return true;
        }
        return false;
    }

    /** The account's state in a chat: "in", "kicked" or "left". */
    static String state(JSONObject chat, long userId) {
        JSONArray members = chat.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (members.optJSONObject(i).optLong("member_id") == userId) return "in";
        }
        return contains(chat.optJSONArray("kicked"), userId) ? "kicked" : "left";
    }

    /** The messages of one peer (all peers for 0), newest first. */
    static List<JSONObject> history(JSONObject data, long peerId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray messages = data.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject m = messages.optJSONObject(i);
            if (peerId == 0 || m.optLong("peer_id") == peerId) out.add(m);
        }
        out.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        return out;
    }

    static JSONObject conversation(JSONObject data, long peerId, long lastId, long userId) throws JSONException {
        String type = peerId > CHAT_PEER ? "chat" : peerId < 0 ? "group" : "user";
        long localId = peerId > CHAT_PEER ? peerId - CHAT_PEER : Math.abs(peerId);
        // in_read and out_read both equal the last message id and can_write is always allowed, so
        // every conversation looks fully read and open, unlike VK, which reports the real read
        // marks and can refuse writing.
        JSONObject c = new JSONObject()
                .put("peer", new JSONObject().put("id", peerId).put("type", type).put("local_id", localId))
                .put("last_message_id", lastId).put("in_read", lastId).put("out_read", lastId)
                .put("can_write", new JSONObject().put("allowed", true));
        JSONObject chat = type.equals("chat") ? chat(data, localId) : null;
        if (chat != null) {
            c.put("chat_settings", new JSONObject().put("title", chat.optString("title"))
                    .put("owner_id", chat.optLong("owner_id"))
                    .put("members_count", chat.optJSONArray("members").length())
                    .put("state", state(chat, userId)));
        }
        return c;
    }

    /** profiles and groups for the given peer and sender ids, with the asked-for fields. */
    static void extend(JSONObject response, JSONObject data, Set<Long> ids, String fields) throws JSONException {
        JSONArray profiles = new JSONArray(), groups = new JSONArray();
        for (long id : ids) {
            JSONObject user = id > 0 && id < CHAT_PEER ? VkApi.user(data, String.valueOf(id)) : null;
            JSONObject group = id < 0 ? Groups.group(data, -id) : null;
            if (user != null) profiles.put(VkApi.userFields(user, fields));
            if (group != null) groups.put(Groups.groupFields(group, fields));
        }
        response.put("profiles", profiles).put("groups", groups);
    }

    private static Object getConversations(VkApi.Call c) throws JSONException {
        Map<Long, JSONObject> last = new LinkedHashMap<>();
        List<JSONObject> newest = history(c.data, 0);
        newest.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        for (JSONObject m : newest) last.putIfAbsent(m.optLong("peer_id"), m);
        long offset = c.integer("offset", 0), count = c.integer("count", 20);
        JSONArray items = new JSONArray();
        Set<Long> ids = new LinkedHashSet<>();
        int i = 0;
        for (Map.Entry<Long, JSONObject> e : last.entrySet()) {
            if (i++ < offset || items.length() >= count) continue;
            items.put(new JSONObject().put("last_message", e.getValue())
                    .put("conversation", conversation(c.data, e.getKey(), e.getValue().optLong("id"), c.userId())));
            ids.add(e.getKey());
            ids.add(e.getValue().optLong("from_id"));
        }
        JSONObject response = new JSONObject().put("count", last.size()).put("items", items);
        if (c.flag("extended")) extend(response, c.data, ids, c.param("fields"));
        return response;
    }

    private static Object getHistory(VkApi.Call c) throws JSONException {
        // start_message_id is not read, so pages count from the newest message (the oldest with
        // rev), unlike VK, which starts the offset at that message.
        long peerId = c.integer("peer_id", c.integer("user_id", 0));
        if (peerId == 0) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: peer_id is undefined");
        List<JSONObject> messages = history(c.data, peerId);
        if (c.flag("rev")) Collections.reverse(messages);
        long offset = c.integer("offset", 0), count = c.integer("count", 20);
        if (count < 0 || count > 200) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: count should be not more than 200");
        JSONArray items = new JSONArray();
        Set<Long> ids = new LinkedHashSet<>();
        for (int i = (int) offset; i < messages.size() && items.length() < count; i++) {
            items.put(messages.get(i));
            ids.add(messages.get(i).optLong("from_id"));
        }
        JSONObject response = new JSONObject().put("count", messages.size()).put("items", items);
        if (c.flag("extended")) extend(response, c.data, ids, c.param("fields"));
        return response;
    }
}
