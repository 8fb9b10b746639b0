/*
 * Wraps one API job as a Callable, and the kind field picks which job runs. Kind 0 parses an
 * ApiRequest's response into a list of the class held in extra. Kind 1 builds one instance of that
 * class from the response object. Any other kind sends an audio edit for an Audio payload, with
 * the lyrics in extra.
 */
package app.api;

import com.yandex.metrica.YandexMetrica;

import app.loader.AudioRequests;

import java.io.Serializable;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import ru.torsalia.doggy.api.model.Audio;

import app.api.ApiClient;

public final class ApiTask implements Callable {
    public final int kind;
    public final Object payload;
    public final Serializable extra;

    public ApiTask(Object payload, Serializable extra, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final Object call() {
        Object response;
        switch (this.kind) {
            case 0:
                // Here extra must be a Class and payload must be an ApiRequest.
                return ApiClient.parseList((Class) extra, ((ApiRequest) this.payload).execute());
            case 1:
                ApiRequest request = (ApiRequest) this.payload;
                Class type = (Class) this.extra;
                JSONObject resjson = request.execute().optJSONObject("response");
                try {
                    // The class needs a public constructor taking a JSONObject; resjson is null
                    // when the response holds no object under "response".
                    response = type.getConstructor(JSONObject.class).newInstance(resjson);
                } catch (Exception e) {
                    e.printStackTrace();
                    YandexMetrica.reportError("Ошибка парсинга json", e);
                    // Any reflection or parsing failure is logged and reported to YandexMetrica,
                    // and the call returns null instead of throwing.
                    response = null;
                }
                return response;
            default:
                Audio audio = (Audio) this.payload;
                String lyrics = (String) extra;
                ApiRequest req = new ApiRequest("audio.edit");
                req.putInt(audio.id, "audio_id")
                        .putInt(audio.owner_id, "owner_id")
                        .put("title", audio.title)
                        .put("artist", audio.artist)
                        .putInt(audio.genre, "genre_id")
                        .put("text", lyrics);
                ApiRequest prepared = AudioRequests.prepare(req);
                // Returns the integer under "response", or 0 when that key is absent or not a
                // number.
                return prepared.execute().optInt("response");
        }
    }
}
