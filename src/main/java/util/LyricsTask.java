package util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import app.api.ApiClient;
import app.api.ApiRequest;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.api.model.Audio;

/**
 * The lyrics of an audio. mode 0 reads the text of the audio's lyrics_id (audio.getLyrics). mode 1
 * searches the lyrics by artist and title for an audio without lyrics_id, on the lyrics search
 * host of the "lyrics_domain" setting (/lyrics/search): the text found, or an empty text when the
 * search finds none or no host is set (LyricsActivity then offers its web search).
 */
public final class LyricsTask implements Callable<String> {
    public final Audio audio;
    public final int mode;

    public LyricsTask(Audio audio, int mode) {
        this.audio = audio;
        this.mode = mode;
    }

    @Override
    public String call() throws Exception {
        if (mode == 0) {
            ApiRequest request = new ApiRequest("audio.getLyrics");
            request.putInt(audio.lyrics_id, "lyrics_id");
            return request.execute().optJSONObject("response").optString("text");
        }
        String host = ApiClient.getString("lyrics_domain");
        if (TextUtils.isEmpty(host)) return "";
        HttpUrl url = HttpUrl.get("https://" + host + "/lyrics/search").newBuilder()
                .addQueryParameter("artist", audio.artist)
                .addQueryParameter("title", audio.title)
                .build();
        try (Response response = AppContext.httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.code() == 404) return "";
            if (!response.isSuccessful()) throw new IOException("Lyrics search failed: HTTP " + response.code());
            return new JSONObject(response.body().string()).optString("text");
        }
    }
}
