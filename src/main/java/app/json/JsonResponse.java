package app.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of a request typed in the API console, read as a JSON object.
 */
public class JsonResponse extends JSONObject {

    public JsonResponse(String text) throws JSONException {
        super(text);
    }
}
