package result;

import org.json.JSONObject;

/** A parsed JSON answer. */
public final class JsonResult {
    public final JSONObject json;

    public JsonResult(JSONObject json) {
        this.json = json;
    }
}
