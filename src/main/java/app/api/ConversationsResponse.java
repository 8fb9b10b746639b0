package app.api;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of a list answer (messages.getConversations and the like): the whole answer, its
 * total count and its items.
 */
public final class ConversationsResponse {
    public final JSONObject json;
    public final int count;
    public final JSONArray items;

    /** Takes the API answer; the page is its "response" object. */
    public ConversationsResponse(JSONObject root) {
        JSONObject response = root.optJSONObject("response");
        this.json = response == null ? new JSONObject() : response;
        this.count = json.optInt("count");
        JSONArray array = json.optJSONArray("items");
        this.items = array == null ? new JSONArray() : array;
    }
}
