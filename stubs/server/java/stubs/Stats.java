// Stand-in for what the message statistics send besides the history: the attachments of
// messages.send (a voice message or a document, "doc{owner_id}_{id}" from the data's "docs"),
// which Chats' messages.send stores with the message.
package stubs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Stats {

    private Stats() {
    }

    /** messages.send's attachment ("doc1_2" or "doc1_2_key", comma-separated) as message attachments. */
    static JSONArray attachments(VkApi.Call c) throws JSONException {
        String attachment = c.param("attachment");
        JSONArray attachments = new JSONArray();
        for (String a : attachment == null ? new String[0] : attachment.split(",")) {
            JSONObject body = saved(c.data, a.trim());
            if (body == null) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: attachment is invalid");
            String type = body.has("duration") ? "audio_message" : "doc";
            attachments.put(new JSONObject().put("type", type).put(type, body));
        }
        return attachments;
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
}
