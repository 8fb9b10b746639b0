// Stand-in for VK's groups.get: the communities in the data's "groups" list whose "members" hold
// the user; with extended=1, community objects with the asked-for fields (members_count is the
// size of "members").
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Groups {

    private Groups() {
    }

    static void register(VkApi vk) {
        vk.methods.put("groups.get", Groups::get);
    }

    /** The community with this id, or null. */
    static JSONObject group(JSONObject data, long id) {
        JSONArray groups = data.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            if (groups.optJSONObject(i).optLong("id") == id) return groups.optJSONObject(i);
        }
        return null;
    }

    /** A community object with the fields VK always gives and the asked-for ones. */
    static JSONObject groupFields(JSONObject group, String fields) throws JSONException {
        JSONObject out = new JSONObject();
        String wanted = "id,name,screen_name,is_closed,type,photo_50,photo_100,photo_200," + (fields == null ? "" : fields);
        for (String f : wanted.split(",")) {
            f = f.trim();
            if (f.equals("members_count")) out.put(f, group.optJSONArray("members").length());
            else if (!f.isEmpty() && group.has(f) && !f.equals("members")) out.put(f, group.get(f));
        }
        return out;
    }

    static boolean isMember(JSONObject group, long userId) {
        JSONArray members = group.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (members.optLong(i) == userId) return true;
        }
        return false;
    }

    private static Object get(VkApi.Call c) throws JSONException {
        long userId = c.integer("user_id", c.userId());
        long offset = c.integer("offset", 0), count = c.integer("count", 1000);
        boolean extended = c.flag("extended");
        JSONArray groups = c.data.optJSONArray("groups"), items = new JSONArray();
        int total = 0;
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (!isMember(group, userId)) continue;
            if (total++ >= offset && items.length() < count) {
                items.put(extended ? groupFields(group, c.param("fields")) : group.getLong("id"));
            }
        }
        return new JSONObject().put("count", total).put("items", items);
    }
}
