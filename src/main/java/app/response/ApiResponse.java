package app.response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of an API list: the total count and the page's items.
 */
public class ApiResponse {

    public final int count;
    public final JSONArray items;
    public final JSONObject json;

    /** Reads the "response" object of an API answer. */
    public ApiResponse(JSONObject answer) {
        JSONObject response = answer.optJSONObject("response");
        json = response == null ? new JSONObject() : response;
        count = json.optInt("count");
        JSONArray array = json.optJSONArray("items");
        items = array == null ? new JSONArray() : array;
    }
}
