package app.search;

import java.util.List;

import io.reactivex.functions.Consumer;

import app.adapter.AlbumArtCallback;
import ru.torsalia.doggy.api.model.Album;
import ru.torsalia.doggy.api.model.Audio;

/**
 * Takes the result of an album-art search for an audio: the first album found, or "no_img" (no art,
 * never searched again) when none was found.
 */
public final class AlbumSearchCallback implements Consumer<List<Album>> {
    public final Audio audio;
    public final AlbumArtCallback callback;

    public AlbumSearchCallback(Audio audio, AlbumArtCallback callback) {
        this.audio = audio;
        this.callback = callback;
    }

    @Override
    public void accept(List<Album> albums) {
        Album album;
        if (albums.isEmpty()) {
            album = new Album();
            album.img = "no_img";
        } else {
            album = albums.get(0);
        }
        callback.onAlbum(album);
    }
}
