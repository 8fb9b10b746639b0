// Stand-in for the VK methods that the message statistics call besides the history:
// messages.send (a report or a voice message, with attachments) stores the sent message in the
// data's "messages"; messages.getChat gives a chat of the data's "chats" with its member ids;
// messages.removeChatUser takes a member out of a chat (kicked).
package stubs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Stats {

    private Stats() {
    }

    static void register(VkApi vk) {
        vk.methods.put("messages.send", Stats::send);
        vk.methods.put("messages.getChat", Stats::getChat);
        vk.methods.put("messages.removeChatUser", Stats::removeChatUser);
    }

    /** Stores a sent message as the account's: the id next after the largest, dated now. */
    static long store(VkApi.Call c, long peerId, String text, JSONArray attachments) throws JSONException {
        JSONArray messages = c.data.getJSONArray("messages");
        long id = 0;
        for (int i = 0; i < messages.length(); i++) id = Math.max(id, messages.optJSONObject(i).optLong("id"));
        messages.put(new JSONObject().put("id", id + 1).put("peer_id", peerId).put("from_id", c.userId())
                .put("date", System.currentTimeMillis() / 1000).put("text", text).put("out", 1)
                .put("attachments", attachments));
        return id + 1;
    }

    /** messages.send: peer_id, message and attachment ("doc1_2" or "doc1_2_key"); one of message and attachment is needed. */
    private static Object send(VkApi.Call c) throws JSONException {
        long peerId = c.integer("peer_id", 0);
        if (peerId == 0) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: peer_id is undefined");
        String text = c.param("message"), attachment = c.param("attachment");
        if (text == null && attachment == null) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: message is empty or invalid");
        JSONArray attachments = new JSONArray();
        for (String a : attachment == null ? new String[0] : attachment.split(",")) {
            JSONObject body = saved(c.data, a.trim());
            if (body == null) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: attachment is invalid");
            String type = body.has("duration") ? "audio_message" : "doc";
            attachments.put(new JSONObject().put("type", type).put(type, body));
        }
        return store(c, peerId, text == null ? "" : text, attachments);
    }

    /** The doc that "doc{owner_id}_{id}" (with an optional "_{access_key}") names in the data's "docs", or null. */
    static JSONObject saved(JSONObject data, String attachment) {
        Matcher m = Pattern.compile("doc(-?\\d+)_(\\d+)(_\\w+)?").matcher(attachment);
        JSONArray docs = data.optJSONArray("docs");
        for (int i = 0; m.matches() && docs != null && i < docs.length(); i++) {
            JSONObject d = docs.optJSONObject(i);
            if (m.group(1).equals(String.valueOf(d.optLong("owner_id"))) && m.group(2).equals(String.valueOf(d.optLong("id")))) return d;
        }
        return null;
    }

    private static Object getChat(VkApi.Call c) throws JSONException {
        JSONArray result = new JSONArray();
        for (String id : c.require("chat_ids").split(",")) {
            JSONObject chat = Messages.chat(c.data, Long.parseLong(id.trim()));
            if (chat == null) continue;
            JSONArray users = new JSONArray(), members = chat.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) users.put(members.getJSONObject(i).getLong("member_id"));
            result.put(new JSONObject().put("id", chat.getLong("id")).put("type", "chat")
                    .put("title", chat.optString("title")).put("admin_id", chat.optLong("owner_id")).put("users", users));
        }
        return result;
    }

    /** messages.removeChatUser: the owner or whoever invited a member may remove them (error 15 otherwise). */
    private static Object removeChatUser(VkApi.Call c) throws JSONException {
        JSONObject chat = Messages.chat(c.data, c.integer("chat_id", 0));
        if (chat == null) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: chat_id is undefined");
        long memberId = c.integer("member_id", c.integer("user_id", 0));
        JSONArray members = chat.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (m.getLong("member_id") != memberId) continue;
            if (chat.optLong("owner_id") != c.userId() && m.optLong("invited_by") != c.userId() && memberId != c.userId()) {
                throw new VkApi.VkError(15, "Access denied: can't remove this user");
            }
            members.remove(i);
            chat.getJSONArray(memberId == c.userId() ? "left" : "kicked").put(memberId);
            return 1;
        }
        throw new VkApi.VkError(935, "User not found in chat");
    }
}
