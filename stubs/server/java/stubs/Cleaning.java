// Stand-in for VK's cleaning methods: messages.deleteConversation (removes the account's messages
// with a peer; a peer without messages is error 936), groups.leave (removes the account from the
// community's "members"), friends.delete (ends a friendship both ways, or cancels the account's
// outgoing request), friends.getRequests (the data's "requests": each user's outgoing request
// ids; out=0 gives the users whose requests name the account) and account.ban (adds the user to
// the data's "banned" list of the account and ends any friendship or request between the two).
package stubs;

import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Cleaning {

    private Cleaning() {
    }

    static void register(VkApi vk) {
        vk.methods.put("messages.deleteConversation", Cleaning::deleteConversation);
        vk.methods.put("groups.leave", Cleaning::leave);
        vk.methods.put("friends.delete", Cleaning::deleteFriend);
        vk.methods.put("friends.getRequests", Cleaning::getRequests);
        vk.methods.put("account.ban", Cleaning::ban);
    }

    /** The ids listed under a user's id in the data's map named key, live. */
    static JSONArray listOf(JSONObject data, String key, long userId) throws JSONException {
        if (!data.has(key)) data.put(key, new JSONObject());
        JSONObject lists = data.getJSONObject(key);
        if (!lists.has(String.valueOf(userId))) lists.put(String.valueOf(userId), new JSONArray());
        return lists.getJSONArray(String.valueOf(userId));
    }

    /** Removes id from the list; whether it was there. */
    static boolean remove(JSONArray ids, long id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optLong(i) == id) {
                ids.remove(i);
                return true;
            }
        }
        return false;
    }

    private static Object deleteConversation(VkApi.Call c) {
        long peerId = c.integer("peer_id", c.integer("user_id", 0));
        if (peerId == 0) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: peer_id is undefined");
        JSONArray messages = c.data.optJSONArray("messages");
        int removed = 0;
        for (int i = messages == null ? -1 : messages.length() - 1; i >= 0; i--) {
            if (messages.optJSONObject(i).optLong("peer_id") == peerId) {
                messages.remove(i);
                removed++;
            }
        }
        if (removed == 0) throw new VkApi.VkError(936, "Contact not found");
        return 1;
    }

    private static Object leave(VkApi.Call c) {
        long groupId = c.integer("group_id", 0);
        JSONObject group = Groups.group(c.data, groupId);
        if (group == null) throw new VkApi.VkError(125, "Invalid group id");
        remove(group.optJSONArray("members"), c.userId());
        return 1;
    }

    private static Object deleteFriend(VkApi.Call c) throws JSONException {
        long userId = c.integer("user_id", 0);
        if (VkApi.user(c.data, String.valueOf(userId)) == null) throw new VkApi.VkError(113, "Invalid user id");
        JSONObject result = new JSONObject().put("success", 1);
        if (remove(Friends.of(c.data, c.userId()), userId) | remove(Friends.of(c.data, userId), c.userId())) {
            result.put("friend_deleted", 1);
        }
        if (remove(listOf(c.data, "requests", c.userId()), userId)) result.put("out_request_deleted", 1);
        if (remove(listOf(c.data, "requests", userId), c.userId())) result.put("in_request_deleted", 1);
        return result;
    }

    private static Object getRequests(VkApi.Call c) throws JSONException {
        long offset = c.integer("offset", 0), count = c.integer("count", 100);
        JSONArray ids = new JSONArray(), items = new JSONArray();
        if (c.flag("out")) {
            ids = listOf(c.data, "requests", c.userId());
        } else {
            JSONObject lists = c.data.optJSONObject("requests");
            for (Iterator<String> keys = lists == null ? null : lists.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                if (Messages.contains(lists.getJSONArray(key), c.userId())) ids.put(Long.parseLong(key));
            }
        }
        for (int i = (int) offset; i < ids.length() && items.length() < count; i++) items.put(ids.getLong(i));
        return new JSONObject().put("count", ids.length()).put("items", items);
    }

    private static Object ban(VkApi.Call c) throws JSONException {
        long ownerId = c.integer("owner_id", 0);
        if (ownerId == 0 || ownerId == c.userId()) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: owner_id is incorrect");
        JSONArray banned = listOf(c.data, "banned", c.userId());
        if (!Messages.contains(banned, ownerId)) banned.put(ownerId);
        remove(Friends.of(c.data, c.userId()), ownerId);
        remove(Friends.of(c.data, ownerId), c.userId());
        remove(listOf(c.data, "requests", c.userId()), ownerId);
        remove(listOf(c.data, "requests", ownerId), c.userId());
        return 1;
    }
}
