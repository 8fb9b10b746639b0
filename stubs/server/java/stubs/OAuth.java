// Stand-in for VK's OAuth direct sign-in (https://oauth.vk.com/token, grant_type=password):
// checks login and password against the accounts in the data, then the captcha and the 2FA
// code an account may ask for, and gives the account's token.
package stubs;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OAuth {

    private final JSONObject data;
    private final String host;
    private final Set<String> captchaSids = new HashSet<>();
    private final Random random = new Random();

    OAuth(JSONObject data, String host) {
        this.data = data;
        this.host = host;
    }

    StubServers.Reply token(Map<String, String> p) {
        try {
            if (!"password".equals(p.get("grant_type"))) {
                return error(new JSONObject().put("error", "unsupported_grant_type"));
            }
            if (!Settings.client(data, p.get("client_id"), p.get("client_secret"))) {
                return error(new JSONObject().put("error", "invalid_client").put("error_description", "client_secret is incorrect"));
            }
            JSONObject account = null;
            JSONArray accounts = data.optJSONArray("accounts");
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                JSONObject a = accounts.getJSONObject(i);
                if (a.optString("login").equalsIgnoreCase(String.valueOf(p.get("username")))
                        && a.optString("password").equals(p.get("password"))) {
                    account = a;
                }
            }
            if (account == null) {
                return error(new JSONObject().put("error", "invalid_client")
                        .put("error_description", "Username or password is incorrect"));
            }
            if (account.has("captcha") && !(captchaSids.contains(p.get("captcha_sid"))
                    && account.getString("captcha").equals(p.get("captcha_key")))) {
                String sid = String.valueOf(100000000000L + (random.nextLong() & 0xffffffffL));
                captchaSids.add(sid);
                return error(new JSONObject().put("error", "need_captcha").put("captcha_sid", sid)
                        .put("captcha_img", "https://" + host + "/images/captcha.png"));
            }
            if (account.has("code") && !account.getString("code").equals(p.get("code"))) {
                // The phone mask is a fixed string, not taken from the account, unlike VK, which
                // masks the account's own number.
                return error(new JSONObject().put("error", "need_validation")
                        .put("error_description", "sms sent, use code param")
                        .put("validation_type", "2fa_sms").put("phone_mask", "+7 *** *** ** 00"));
            }
            captchaSids.remove(p.get("captcha_sid"));
            return StubServers.Reply.json(200, new JSONObject().put("access_token", account.getString("token"))
                    .put("expires_in", 0).put("user_id", account.getLong("user_id")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServers.Reply error(JSONObject body) {
        return StubServers.Reply.json(401, body);
    }
}
