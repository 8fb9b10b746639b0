// Stand-in for what the settings screens reach on VK: wall.post (the account shares the app on
// a wall: the post goes into the data's "wall"), the keep-alive of "eternal online" (each
// messages.getConversations call marks the account online, as any VK call does, and is logged in
// the data's "online_calls" with its token, so a run can see the calls arrive), and the client
// apps that the OAuth sign-in accepts (the data's "clients": client_id, client_secret, name).
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Settings {

    private Settings() {
    }

    static void register(VkApi vk) {
        vk.methods.put("wall.post", Settings::wallPost);
        VkApi.Method conversations = vk.methods.get("messages.getConversations");
        vk.methods.put("messages.getConversations", c -> {
            Object answer = conversations.call(c);
            online(c);
            return answer;
        });
    }

    /** Whether the data's clients hold this client id with this secret (every client, if none are kept). */
    static boolean client(JSONObject data, String clientId, String clientSecret) {
        JSONArray clients = data.optJSONArray("clients");
        for (int i = 0; clients != null && i < clients.length(); i++) {
            JSONObject c = clients.optJSONObject(i);
            if (c.optString("client_id").equals(clientId)) return c.optString("client_secret").equals(clientSecret);
        }
        return clients == null;
    }

    private static void online(VkApi.Call c) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject user = VkApi.user(c.data, String.valueOf(c.userId()));
        if (user != null) user.put("online", 1);
        if (user != null && user.has("last_seen")) user.getJSONObject("last_seen").put("time", now);
        if (!c.data.has("online_calls")) c.data.put("online_calls", new JSONArray());
        c.data.getJSONArray("online_calls").put(new JSONObject().put("user_id", c.userId())
                .put("token", c.params.get("access_token")).put("count", c.integer("count", 20)).put("time", now));
    }

    private static Object wallPost(VkApi.Call c) throws JSONException {
        long ownerId = c.integer("owner_id", c.userId());
        String message = c.param("message");
        if (ownerId != c.userId()) throw new VkApi.VkError(214, "Access to adding post denied");
        if (message == null && c.param("attachments") == null) {
            throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: message is empty or invalid");
        }
        if (!c.data.has("wall")) c.data.put("wall", new JSONArray());
        JSONArray wall = c.data.getJSONArray("wall");
        long id = 699;
        for (int i = 0; i < wall.length(); i++) id = Math.max(id, wall.getJSONObject(i).optLong("id"));
        wall.put(new JSONObject().put("id", id + 1).put("owner_id", ownerId).put("from_id", c.userId())
                .put("date", System.currentTimeMillis() / 1000).put("text", message == null ? "" : message));
        return new JSONObject().put("post_id", id + 1);
    }
}
