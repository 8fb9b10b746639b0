// Stand-in for VK's photos.getAll: the photos of an owner (by default the signed-in account) from
// the data's "photos", newest first, a page at a time (offset, count up to 200), as
// {"count": all of the owner's photos, "items": [...]}. A photo has "lat" and "long" only when it
// was taken with a place; "sizes" lists its copies (s, m, x...) served under /images/.
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Photos {

    private Photos() {
    }

    static void register(VkApi vk) {
        vk.methods.put("photos.getAll", Photos::getAll);
    }

    private static Object getAll(VkApi.Call c) throws JSONException {
        long owner = integer(c, "owner_id", c.userId());
        long offset = integer(c, "offset", 0);
        long count = integer(c, "count", 20);
        if (offset < 0 || count < 0 || count > 200) {
            throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: count not in range 0..200");
        }
        List<JSONObject> owned = new ArrayList<>();
        JSONArray photos = c.data.optJSONArray("photos");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            JSONObject photo = photos.getJSONObject(i);
            if (photo.optLong("owner_id") == owner) owned.add(photo);
        }
        owned.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        JSONArray items = new JSONArray();
        for (long i = offset; i < owned.size() && i < offset + count; i++) {
            items.put(owned.get((int) i));
        }
        return new JSONObject().put("count", owned.size()).put("items", items);
    }

    /** An integer parameter as VK reads it: absent gives the default, "12.0" or "x" is refused. */
    private static long integer(VkApi.Call c, String name, long absent) {
        String value = c.param(name);
        if (value == null) return absent;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: " + name + " not integer");
        }
    }
}
