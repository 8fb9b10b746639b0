package app.api;

// Sends its parameters in the URL query instead of the form body.
public final class UserSearchRequest extends ApiRequest {
    /**
     * access_token and lang also reach the query, because the base constructor calls this put.
     */
    public UserSearchRequest() {
        super("users.search");
    }

    @Override
    public final ApiRequest putInt(int value, String key) {
        this.call.addQueryParameter(key, String.valueOf(value));
        return this;
    }

    @Override
    public final ApiRequest put(String key, String value) {
        this.call.addQueryParameter(key, value);
        return this;
    }
}
