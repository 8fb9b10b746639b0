package app.model;

import org.json.JSONObject;

import app.api.ApiException;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The step after a sign-in request: an answer with an error becomes an ApiException (so that the
 * error handler can ask for a code or a captcha), any other answer goes on as it is. url is the
 * request's address.
 */
public final class ResponseMapper implements Function<JSONObject, SingleSource<JSONObject>> {
    public final String url;

    public ResponseMapper(String url) {
        this.url = url;
    }

    @Override
    public SingleSource<JSONObject> apply(JSONObject json) {
        if (json.has("error")) {
            return Single.error(ApiException.of(json.optJSONObject("error"), json));
        }
        return Single.just(json);
    }
}
