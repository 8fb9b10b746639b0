package app.api;

import org.json.JSONObject;

/**
 * An error answer of the VK API or of its OAuth sign-in: code and description, with the captcha's
 * sid and image when the server asks for one (code 14).
 */
public class ApiException extends RuntimeException {

    public final int code;
    public final String description;
    public final String captchaSid;
    public final String captchaImg;

    public ApiException(int code, String description, String captchaSid, String captchaImg) {
        super(description);
        this.code = code;
        this.description = description;
        this.captchaSid = captchaSid;
        this.captchaImg = captchaImg;
    }

    /**
     * Reads an API error ({"error_code", "error_msg"}) or a sign-in error ({"error",
     * "error_description"}); a sign-in "need_captcha" becomes code 14, as in the API.
     */
    public static ApiException of(JSONObject error, JSONObject root) {
        if (error != null) {
            return new ApiException(error.optInt("error_code"), error.optString("error_msg"),
                    error.optString("captcha_sid", null), error.optString("captcha_img", null));
        }
        String kind = root.optString("error");
        int code = "need_captcha".equals(kind) ? 14 : 0;
        return new ApiException(code, root.optString("error_description", kind),
                root.optString("captcha_sid", null), root.optString("captcha_img", null));
    }
}
