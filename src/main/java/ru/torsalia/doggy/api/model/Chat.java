package ru.torsalia.doggy.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A VK group chat (messages.getChat).
 */
public class Chat {
    public int id;
    public String title;
    public int admin_id;
    /** The members' ids; null when the answer has none. */
    public int[] users;
    public String photo_50;
    public String photo_100;
    public String photo_200;
    /** The account was removed from the chat. */
    public boolean kicked;
    /** The account left the chat. */
    public boolean left;

    public Chat() {
    }

    public Chat(JSONObject o) {
        id = o.optInt("id");
        title = o.optString("title", null);
        admin_id = o.optInt("admin_id");
        JSONArray members = o.optJSONArray("users");
        if (members != null) {
            users = new int[members.length()];
            for (int i = 0; i < users.length; i++) {
                // users holds ids, or user objects when fields were asked for
                JSONObject user = members.optJSONObject(i);
                users[i] = user != null ? user.optInt("id") : members.optInt(i);
            }
        }
        photo_50 = o.optString("photo_50", null);
        photo_100 = o.optString("photo_100", null);
        photo_200 = o.optString("photo_200", null);
        kicked = o.optInt("kicked") == 1;
        left = o.optInt("left") == 1;
    }
}
