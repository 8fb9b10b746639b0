// Stand-in for the VK API (https://api.vk.com/method/{name}): each method is a handler in a
// map from its name; it checks access_token against the accounts in the data and computes the
// answer from the data and the parameters, as {"response": ...} or VK's {"error": ...}.
package stubs;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VkApi {

    /** One VK method. */
    public interface Method {
        Object call(Call call) throws JSONException;
    }

    /** A VK error: code and message. */
    public static final class VkError extends RuntimeException {
        final int code;

        public VkError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: its parameters, the signed-in account (by access_token) and the live data. */
    public static final class Call {
        public final Map<String, String> params;
        public final JSONObject account;
        public final JSONObject data;

        Call(Map<String, String> params, JSONObject account, JSONObject data) {
            this.params = params;
            this.account = account;
            this.data = data;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        public String require(String name) {
            String value = param(name);
            if (value == null) {
                throw new VkError(100, "One of the parameters specified was missing or invalid: " + name + " is undefined");
            }
            return value;
        }

        /** An integer parameter as VK reads it (absent: def); any other text is error 100. */
        public long integer(String name, long def) {
            String value = param(name);
            if (value == null) return def;
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new VkError(100, "One of the parameters specified was missing or invalid: " + name + " not integer");
            }
        }

        /** Whether a 0/1 flag parameter is 1. */
        public boolean flag(String name) {
            return integer(name, 0) == 1;
        }

        public long userId() {
            return account.optLong("user_id");
        }
    }

    /** The methods by name; later work adds its own. */
    public final Map<String, Method> methods = new LinkedHashMap<>();
    private final JSONObject data;

    VkApi(JSONObject data) {
        this.data = data;
        methods.put("users.get", this::usersGet);
        methods.put("auth.refreshToken", c -> {
            c.require("receipt");
            return new JSONObject().put("token", c.account.getString("audio_token"));
        });
        methods.put("execute", c -> VkScript.run(this, c));
        Friends.register(this);
        Groups.register(this);
        Messages.register(this);
        LongPoll.register(this);
        Chats.register(this);
        Cleaning.register(this);
        Audio.register(this);
        Settings.register(this);
        Photos.register(this);
        FriendsInfo.register(this);
        Attachments.register(this);
    }

    /** Answers one request to /method/{name}. */
    JSONObject handle(String name, Map<String, String> params) {
        try {
            return new JSONObject().put("response", call(name, params));
        } catch (VkError e) {
            return error(e, name, params);
        } catch (JSONException e) {
            return error(new VkError(10, "Internal server error: " + e.getMessage()), name, params);
        }
    }

    /** Runs one method for the account that owns params' access_token. */
    Object call(String name, Map<String, String> params) throws JSONException {
        JSONObject account = account(params.get("access_token"));
        if (account == null) throw new VkError(5, "User authorization failed: invalid access_token");
        Method method = methods.get(name);
        if (method == null) throw new VkError(3, "Unknown method passed");
        Object result = method.call(new Call(params, account, data));
        return result == null ? JSONObject.NULL : result;
    }

    private JSONObject account(String token) {
        JSONArray accounts = data.optJSONArray("accounts");
        for (int i = 0; token != null && accounts != null && i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            if (token.equals(a.optString("token")) || token.equals(a.optString("audio_token"))) return a;
        }
        return null;
    }

    private static JSONObject error(VkError e, String name, Map<String, String> params) {
        try {
            JSONArray request = new JSONArray()
                    .put(new JSONObject().put("key", "method").put("value", name))
                    .put(new JSONObject().put("key", "oauth").put("value", "1"));
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (!p.getKey().equals("access_token")) {
                    request.put(new JSONObject().put("key", p.getKey()).put("value", p.getValue()));
                }
            }
            return new JSONObject().put("error", new JSONObject().put("error_code", e.code)
                    .put("error_msg", e.getMessage()).put("request_params", request));
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    /** The stored user with this id or screen name, or null. */
    public static JSONObject user(JSONObject data, String idOrName) {
        String id = idOrName.matches("id\\d+") ? idOrName.substring(2) : idOrName;
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (id.equals(String.valueOf(u.optLong("id"))) || idOrName.equals(u.optString("screen_name"))
                    || idOrName.equals(u.optString("domain"))) {
                return u;
            }
        }
        return null;
    }

    /** A user object with the fields VK always gives and the asked-for ones. */
    public static JSONObject userFields(JSONObject user, String fields) throws JSONException {
        // Fields are copied only when the stored user has them, so id, first_name or last_name can
        // be missing in this stub, while VK always returns them for each user it finds.
        JSONObject out = new JSONObject();
        String wanted = "id,first_name,last_name,deactivated,is_closed,can_access_closed," + (fields == null ? ""
                : fields.replace("contacts", "mobile_phone,home_phone").replace("connections", "skype,facebook,twitter,instagram"));
        for (String f : wanted.split(",")) {
            f = f.trim();
            if (!f.isEmpty() && user.has(f)) out.put(f, user.get(f));
        }
        return out;
    }

    private Object usersGet(Call c) throws JSONException {
        String ids = c.param("user_ids");
        if (ids == null) ids = String.valueOf(c.userId());
        JSONArray result = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject user = id.trim().isEmpty() ? null : user(c.data, id.trim());
            if (user != null) result.put(userFields(user, c.param("fields")));
        }
        return result;
    }
}
