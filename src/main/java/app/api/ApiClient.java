package app.api;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The one client of the VK API: preferences, hosts, request execution and the JSON parse
 * helpers that the screens share.
 */
public final class ApiClient {

    private ApiClient() {
    }

    /** Reads a JSON array of numbers; a missing array gives an empty one. */
    public static int[] toIntArray(JSONArray array) {
        if (array == null) return new int[0];
        int[] result = new int[array.length()];
        for (int i = 0; i < result.length; i++) result[i] = array.optInt(i);
        return result;
    }

    /** Builds a model from its JSON through the model's (JSONObject) constructor. */
    public static <T> T parse(Class<T> cls, JSONObject json) {
        try {
            return cls.getConstructor(JSONObject.class).newInstance(json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
    }
}
