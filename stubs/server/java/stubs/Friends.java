// Stand-in for VK's friends.get: the friends of a user are the ids under their id in the data's
// "friends" map, in the stored order (order=hints and the "lists" field: FriendsInfo); with
// fields, user objects; count and offset page them.
package stubs;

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
        if (!data.has("friends")) data.put("friends", new JSONObject());
        JSONObject friends = data.getJSONObject("friends");
        if (!friends.has(String.valueOf(userId))) friends.put(String.valueOf(userId), new JSONArray());
        return friends.getJSONArray(String.valueOf(userId));
    }

    private static Object get(VkApi.Call c) throws JSONException {
        long userId = c.integer("user_id", c.userId());
        JSONObject user = VkApi.user(c.data, String.valueOf(userId));
        if (user == null) throw new VkApi.VkError(113, "Invalid user id");
        if (user.has("deactivated")) throw new VkApi.VkError(15, "Access denied: user deactivated");
        JSONArray ids = FriendsInfo.ordered(c, userId, of(c.data, userId));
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
