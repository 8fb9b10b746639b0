package ui;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import app.api.ApiClient;
import ru.torsalia.doggy.AppContext;

/**
 * The translation of a text (LyricsActivity's translate item; kind 1) into Russian, the language of
 * the app's own texts, by the translation host of the "translate_domain" setting (/translate). A
 * failed request, or no host set, fails with an error, which the screen shows.
 */
public final class TranslateCallable implements Callable<String> {
    public final String text;
    public final int kind;

    public TranslateCallable(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public String call() throws Exception {
        String host = ApiClient.getString("translate_domain");
        if (TextUtils.isEmpty(host)) throw new IOException("No translation service");
        HttpUrl url = HttpUrl.get("https://" + host + "/translate").newBuilder()
                .addQueryParameter("lang", "ru")
                .addQueryParameter("text", text)
                .build();
        try (Response response = AppContext.httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("Translation failed: HTTP " + response.code());
            return new JSONObject(response.body().string()).getString("text");
        }
    }
}
