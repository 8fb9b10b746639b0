// Stand-in for VK's friends.get: the friends of a user are the ids under their id in the data's
// "friends" map, in the stored order (order=name sorts them by name, order=random shuffles them;
// order=hints and the "lists" field: FriendsInfo); with fields, user objects; count and offset
// page them.
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Friends {

    private Friends() {
    }

    static void register(VkApi vk) {
        vk.methods.put("friends.get", Friends::get);
    }

    /** The friend ids of a user (an empty list for none), live: changes reach the data. */
    static JSONArray of(JSONObject data, long userId) throws JSONException {
        return Cleaning.listOf(data, "friends", userId);
    }

    /** The ids in friends.get's order: hints (stored), name (first, then last name) or random. */
    static JSONArray order(JSONObject data, JSONArray ids, String order) {
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) list.add(ids.optLong(i));
        if ("random".equals(order)) Collections.shuffle(list);
        if ("name".equals(order)) list.sort(Comparator.comparing(id -> {
            JSONObject u = VkApi.user(data, String.valueOf(id));
            return u == null ? "" : u.optString("first_name") + " " + u.optString("last_name");
        }));
        return new JSONArray(list);
    }

    private static Object get(VkApi.Call c) throws JSONException {
        long userId = c.integer("user_id", c.userId());
        JSONObject user = VkApi.user(c.data, String.valueOf(userId));
        if (user == null) throw new VkApi.VkError(113, "Invalid user id");
        if (user.has("deactivated")) throw new VkApi.VkError(15, "Access denied: user deactivated");
        JSONArray ids = FriendsInfo.ordered(c, userId, order(c.data, of(c.data, userId), c.param("order")));
        long offset = c.integer("offset", 0), count = c.integer("count", 5000);
        String fields = c.param("fields");
        JSONArray items = new JSONArray();
        for (int i = (int) offset; i < ids.length() && items.length() < count; i++) {
            JSONObject friend = VkApi.user(c.data, String.valueOf(ids.getLong(i)));
            if (fields == null) items.put(ids.getLong(i));
            else if (friend != null) items.put(FriendsInfo.withLists(c, userId, VkApi.userFields(friend, fields)));
        }
        return new JSONObject().put("count", ids.length()).put("items", items);
    }
}
