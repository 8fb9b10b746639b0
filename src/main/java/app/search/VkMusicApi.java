/*
 * Turns a text query into album-art candidates: one audio.search call runs on an IO thread once
 * the Single is subscribed, and each returned track's album object becomes an Album.
 */
package app.search;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiRequest;
import app.loader.AudioRequests;

import ru.torsalia.doggy.api.model.Album;

/**
 * The album-art search on the VK API (AppContext.musicApi): audio.search with the audio token;
 * the albums of the tracks found, in their order.
 */
public final class VkMusicApi implements MusicApi {

    @Override
    public Single<List<Album>> search(String query) {
        // Nothing is sent until subscription, and an exception thrown inside reaches the
        // subscriber as an error.
        return Single.fromCallable(() -> {
            JSONObject response = AudioRequests.prepare(new ApiRequest("audio.search")
                    .put("q", query).setCount(5)).execute().optJSONObject("response");
            JSONArray items = response == null ? null : response.optJSONArray("items");
            List<Album> albums = new ArrayList<>();
            // A missing response or items array gives an empty list.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject album = items.getJSONObject(i).optJSONObject("album");
                // Tracks without an album are skipped, so at most five albums return, possibly
                // fewer.
                if (album != null) albums.add(new Album(album));
            }
            return albums;
        }).subscribeOn(Schedulers.io());
    }
}
