package app.api;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.widget.v_2;

import com.google.android.gms.internal.ads.dk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.net.HttpCall;
import app.net.HttpClient;
import app.net.FormBody;
import app.net.RequestBuilder;

import app.loader.DisplayUtils;

import app.client.ApiClient;

import app.util.Checks;

public class ApiRequest implements Serializable {
    /**
     * One value per key; putting a key again replaces its earlier value.
     */
    public final ArrayMap params = new ArrayMap<>();
    public String userAgent;
    public final HttpCall call;

    public ApiRequest(String method) {
        this.call = HttpClient.parse(String.format("https://%s/method/%s", ApiClient.apiHost, method)).newBuilder();
        // v is stored directly rather than through put, so it stays in the form body even when a
        // subclass sends put to the URL query.
        this.params.put("v", String.valueOf(5.131));
        // These go through put and follow any override, which runs before the subclass constructor
        // body.
        this.put("access_token", ApiClient.getPreference("access_token"));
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

    public final v_2 buildRequest() {
        RequestBuilder builder = new RequestBuilder();
        List encodedNames = new ArrayList();
        List encodedValues = new ArrayList();
        for (int i = 0; i < this.params.size(); i++) {
            String key = (String) this.params.keyAt(i);
            String value = (String) this.params.valueAt(i);
            // Every pair is checked for null before it is encoded into the form body.
            Checks.checkNotNull("name", key);
            Checks.checkNotNull("value", value);
            // form-url-encode each parameter name and value
            encodedNames.add(dk.q(key, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            encodedValues.add(dk.q(value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
        }
        builder.method("POST", new FormBody(encodedNames, encodedValues));
        builder.url(this.call.build());
        // The header is added only when a user agent is set and non-empty.
        if (!TextUtils.isEmpty(this.userAgent)) {
            String name = "User-Agent";
            String value = this.userAgent;
            builder.header(name, value);
        }
        return builder.build();
    }
}
