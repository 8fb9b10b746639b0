package app.loader;

import android.text.TextUtils;

import app.api.ApiClient;
import app.api.ApiRequest;

/** Readies requests of the audio section. */
public final class AudioRequests {

    private AudioRequests() {
    }

    /**
     * Sends the request with the audio token that sign-in got from auth.refreshToken (the
     * "audio_access_token" preference), when there is one.
     */
    public static ApiRequest prepare(ApiRequest request) {
        String token = ApiClient.getString("audio_access_token");
        if (!TextUtils.isEmpty(token)) request.put("access_token", token);
        return request;
    }
}
