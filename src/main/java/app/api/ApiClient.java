package app.api;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.MessageStatsActivity;

/**
 * The one client of the VK API: preferences, hosts, request execution and the JSON parse
 * helpers that the screens share.
 */
public final class ApiClient {

    /** Host of the API methods and of the OAuth sign-in; AppContext reads them from preferences. */
    public static String apiDomain = "api.vk.com";
    public static String oauthDomain = "oauth.vk.com";

    private ApiClient() {
    }

    public static SharedPreferences preferences() {
        return AppContext.preferences;
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void putInt(int value, String key) {
        preferences().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static boolean isNightMode() {
        return getBoolean("night_mode", false);
    }

    /** The signed-in user's id, 0 before sign-in. */
    public static int getUserId() {
        return preferences().getInt("user_id", 0);
    }

    public static String getDownloadDirectory() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        return new File(dir, "Doggy").getAbsolutePath();
    }

    /**
     * Writes tags as the ID3v2 tag of the MP3 file that mp3 read: the file is saved anew beside it
     * and then takes its place.
     */
    public static void writeTags(File file, Mp3File mp3, ID3v2 tags) throws IOException, NotSupportedException {
        mp3.setId3v2Tag(tags);
        File tagged = new File(file.getPath() + ".tagged");
        mp3.save(tagged.getPath());
        if (!file.delete() || !tagged.renameTo(file)) throw new IOException("Cannot replace " + file);
    }

    /** An API request that runs VKScript code through the execute method. */
    public static ApiRequest executeCode(String code) {
        return new ApiRequest("execute").put("code", code);
    }

    /**
     * The OAuth direct sign-in URL on oauthDomain; code (2FA) and the captcha's sid and answer are
     * added when given.
     */
    public static String buildTokenUrl(String clientId, String clientSecret, String login, String password,
                                       String version, String code, String captchaSid, String captchaKey) {
        HttpUrl.Builder url = HttpUrl.parse("https://" + oauthDomain + "/token").newBuilder()
                .addQueryParameter("grant_type", "password")
                .addQueryParameter("client_id", clientId)
                .addQueryParameter("client_secret", clientSecret)
                .addQueryParameter("username", login)
                .addQueryParameter("password", password)
                .addQueryParameter("v", version)
                .addQueryParameter("2fa_supported", "1");
        if (code != null) url.addQueryParameter("code", code);
        if (captchaSid != null) url.addQueryParameter("captcha_sid", captchaSid);
        if (captchaKey != null) url.addQueryParameter("captcha_key", captchaKey);
        return url.build().toString();
    }

    /**
     * Runs a request and reads its JSON answer; an answer with an error (API or sign-in) throws
     * ApiException, a failed connection IllegalStateException with the cause.
     */
    public static JSONObject execute(Request request) {
        try {
            return read(AppContext.httpClient.newCall(request).execute().body());
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Reads and closes an answer's body: its JSON, or ApiException when it holds an error (API or
     * sign-in); unreadable text throws IllegalStateException.
     */
    public static JSONObject read(ResponseBody body) {
        try {
            JSONObject json = new JSONObject(body.string());
            if (json.has("error")) throw ApiException.of(json.optJSONObject("error"), json);
            return json;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            body.close();
        }
    }

    /** A dialog's peer id from the older API's form of its message: 2000000000 + chat_id for a chat, else user_id. */
    public static int peer(Message message) {
        return message.chat_id > 0 ? MessageStatsActivity.CHAT_BASE + message.chat_id : message.user_id;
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

    /** Models from an array; with a key, each element's object under that key. */
    public static <T> ArrayList<T> parseList(Class<T> cls, JSONArray array, String key) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (key != null && item != null) item = item.optJSONObject(key);
            if (item != null) list.add(parse(cls, item));
        }
        return list;
    }

    /** Models from an API answer: its "response" array, or the "items" of its response object. */
    public static <T> ArrayList<T> parseList(Class<T> cls, JSONObject root) {
        JSONArray array = root.optJSONArray("response");
        if (array == null) {
            JSONObject response = root.optJSONObject("response");
            array = response == null ? null : response.optJSONArray("items");
        }
        return parseList(cls, array, null);
    }
}
