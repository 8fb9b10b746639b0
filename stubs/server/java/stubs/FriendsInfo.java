// Stand-in for VK's friend information: users.search (q, birth_month, age_from, age_to, count)
// over the data's users, where a user's real birth date is "birth_date" (VK's search knows it
// even when the shown "bdate" hides the year); friends.getLists and the "lists" field of
// friends.get from the data's "friend_lists" (each account's lists with their "members");
// friends.get's order=hints (friends with more messages with the account first); and the page
// https://vk.com/foaf.php?id=<id>, VK's FOAF profile in windows-1251 with the registration date
// (ya:created) from the user's "created".
package stubs;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendsInfo {

    private FriendsInfo() {
    }

    static void register(VkApi vk) {
        vk.methods.put("users.search", FriendsInfo::search);
        vk.methods.put("friends.getLists", FriendsInfo::getLists);
    }

    private static Object search(VkApi.Call c) throws JSONException {
        String q = c.param("q") == null ? "" : c.param("q").toLowerCase(Locale.ROOT);
        long month = c.integer("birth_month", 0), from = c.integer("age_from", 0), to = c.integer("age_to", 0);
        long count = Math.min(c.integer("count", 20), 1000);
        JSONArray users = c.data.optJSONArray("users"), items = new JSONArray();
        int found = 0;
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            String name = (u.optString("first_name") + " " + u.optString("last_name")).toLowerCase(Locale.ROOT);
            boolean match = !u.has("deactivated");
            for (String word : q.split("\\s+")) match &= name.contains(word);
            String[] date = u.optString("birth_date", u.optString("bdate")).split("\\.");
            if (month > 0) match &= date.length > 1 && Long.parseLong(date[1]) == month;
            if (from > 0 || to > 0) {
                long age = date.length > 2 ? age(date) : -1;
                match &= age >= 0 && age >= from && (to == 0 || age <= to);
            }
            if (match && found++ < count) items.put(VkApi.userFields(u, c.param("fields")));
        }
        return new JSONObject().put("count", found).put("items", items);
    }

    /** Full years from a "d.M.yyyy" date to today. */
    private static long age(String[] date) {
        LocalDate born = LocalDate.of(Integer.parseInt(date[2]), Integer.parseInt(date[1]), Integer.parseInt(date[0]));
        return java.time.Period.between(born, LocalDate.now()).getYears();
    }

    /** The account's friend lists (empty for none), live. */
    private static JSONArray lists(JSONObject data, long userId) {
        JSONObject all = data.optJSONObject("friend_lists");
        JSONArray lists = all == null ? null : all.optJSONArray(String.valueOf(userId));
        return lists == null ? new JSONArray() : lists;
    }

    private static Object getLists(VkApi.Call c) throws JSONException {
        long userId = c.integer("user_id", c.userId());
        if (userId != c.userId()) throw new VkApi.VkError(15, "Access denied: you can only get your own friend lists");
        JSONArray lists = lists(c.data, userId), items = new JSONArray();
        for (int i = 0; i < lists.length(); i++) {
            JSONObject list = lists.getJSONObject(i);
            items.put(new JSONObject().put("id", list.getLong("id")).put("name", list.getString("name")));
        }
        return new JSONObject().put("count", items.length()).put("items", items);
    }

    /** friends.get's "lists" field: the ids of the account's own lists that hold the friend. */
    static JSONObject withLists(VkApi.Call c, long userId, JSONObject friend) throws JSONException {
        String fields = c.param("fields");
        if (fields == null || userId != c.userId() || !fields.replace(" ", "").matches("(.*,)?lists(,.*)?")) return friend;
        JSONArray lists = lists(c.data, userId), ids = new JSONArray();
        for (int i = 0; i < lists.length(); i++) {
            JSONArray members = lists.getJSONObject(i).getJSONArray("members");
            for (int j = 0; j < members.length(); j++) {
                if (members.getLong(j) == friend.getLong("id")) ids.put(lists.getJSONObject(i).getLong("id"));
            }
        }
        return ids.length() == 0 ? friend : friend.put("lists", ids);
    }

    /** friends.get's order=hints puts the friends with more messages with the account first (other orders: as stored). */
    static JSONArray ordered(VkApi.Call c, long userId, JSONArray ids) throws JSONException {
        if (!"hints".equals(c.param("order"))) return ids;
        JSONArray messages = userId == c.userId() ? c.data.optJSONArray("messages") : null;
        List<Long> sorted = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) sorted.add(ids.getLong(i));
        sorted.sort(Comparator.comparingLong(id -> -talks(messages, id)));
        return new JSONArray(sorted);
    }

    private static long talks(JSONArray messages, long peer) {
        long n = 0;
        for (int i = 0; messages != null && i < messages.length(); i++) {
            if (messages.optJSONObject(i).optLong("peer_id") == peer) n++;
        }
        return n;
    }

    /** https://vk.com/foaf.php?id=<id>: the user's FOAF profile, or 404 for an unknown id. */
    static StubServers.Reply foaf(JSONObject data, String id) {
        JSONObject u = id == null || !id.matches("\\d+") ? null : VkApi.user(data, id);
        if (u == null) return new StubServers.Reply(404, "text/plain", "not found".getBytes(Charset.forName("windows-1251")));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"windows-1251\"?>\n"
                + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:foaf=\"http://xmlns.com/foaf/0.1/\""
                + " xmlns:ya=\"http://blogs.yandex.ru/schema/foaf/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n"
                + " <foaf:Person>\n"
                + "  <ya:profileState>" + (u.has("deactivated") ? u.optString("deactivated") : "active") + "</ya:profileState>\n"
                + "  <foaf:name>" + escape(u.optString("first_name") + " " + u.optString("last_name")) + "</foaf:name>\n"
                + "  <foaf:weblog rdf:resource=\"https://vk.com/id" + u.optLong("id") + "\"/>\n");
        if (u.has("created")) xml.append("  <ya:created dc:date=\"").append(escape(u.optString("created"))).append("\"/>\n");
        xml.append(" </foaf:Person>\n</rdf:RDF>\n");
        return new StubServers.Reply(200, "application/rdf+xml; charset=windows-1251",
                xml.toString().getBytes(Charset.forName("windows-1251")));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
