/*
 * Collects API call parameters and turns them into a POST OkHttp request for ApiClient to run. The
 * constructor builds the endpoint URL from the method name and seeds the default parameters.
 * Callers then chain put, putInt and the setters, and call execute, which builds the request and
 * hands it to ApiClient. Subclasses can override put and putInt to send parameters in the URL
 * query instead.
 */
package app.api;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import app.loader.DisplayUtils;

public class ApiRequest implements Serializable {
    /**
     * Maps each key to a string value; putting an existing key replaces its value, so each key is
     * sent once.
     */
    public final ArrayMap params = new ArrayMap<>();
    public String userAgent;
    public final HttpUrl.Builder call;

    public ApiRequest(String method) {
        this.call = HttpUrl.parse(String.format("https://%s/method/%s", ApiClient.apiDomain, method)).newBuilder();
        // Written to params directly rather than through put, so it stays in the form body even
        // when a subclass overrides put.
        this.params.put("v", String.valueOf(5.131));
        this.put("access_token", ApiClient.getString("access_token"));
        this.put("lang", Locale.getDefault().getLanguage());
        this.userAgent = DisplayUtils.getUserAgent();
    }

    public final ApiRequest setCount(int count) {
        return this.putInt(count, "count");
    }

    public final ApiRequest setFields(String value) {
        return this.put("fields", value);
    }

    public final JSONObject execute() {
        return ApiClient.execute(this.buildRequest());
    }

    public ApiRequest putInt(int value, String key) {
        this.params.put(key, String.valueOf(value));
        return this;
    }

    public ApiRequest put(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public final Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < this.params.size(); i++) {
            String key = (String) this.params.keyAt(i);
            String value = (String) this.params.valueAt(i);
            // FormBody checks each pair for null and form-url-encodes it.
            form.add(key, value);
        }
        builder.method("POST", form.build());
        builder.url(this.call.build());
        // A null or empty user agent means no User-Agent header is set here.
        if (!TextUtils.isEmpty(this.userAgent)) {
            String name = "User-Agent";
            String value = this.userAgent;
            builder.header(name, value);
        }
        return builder.build();
    }
}
