package util;

import java.util.concurrent.Callable;

import app.api.ApiRequest;
import ru.torsalia.doggy.api.model.Audio;

/**
 * The lyrics of an audio. mode 0 reads the text of the audio's lyrics_id (audio.getLyrics). mode 1
 * is the search by artist and title for an audio without lyrics_id: the service the first commit
 * searched is not in it, so it finds nothing and gives an empty text (LyricsActivity then offers
 * its web search).
 */
public final class LyricsTask implements Callable<String> {
    public final Audio audio;
    public final int mode;

    public LyricsTask(Audio audio, int mode) {
        this.audio = audio;
        this.mode = mode;
    }

    @Override
    public String call() {
        if (mode == 0) {
            ApiRequest request = new ApiRequest("audio.getLyrics");
            request.putInt(audio.lyrics_id, "lyrics_id");
            return request.execute().optJSONObject("response").optString("text");
        }
        return "";
    }
}
