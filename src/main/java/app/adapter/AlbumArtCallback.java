package app.adapter;

import ru.torsalia.doggy.adapter.AudioAdapter;
import ru.torsalia.doggy.api.model.Album;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;

/**
 * Takes the album art found for an audio row: stores it and redraws the row, whose bind then loads
 * the art from the albums table.
 */
public final class AlbumArtCallback implements Runnable {
    public final AudioAdapter adapter;
    public final Audio audio;
    public final int position;

    public AlbumArtCallback(AudioAdapter adapter, Audio audio, int position) {
        this.adapter = adapter;
        this.audio = audio;
        this.position = position;
    }

    /** Stores album under the audio's id and redraws the row on the main thread. */
    public void onAlbum(Album album) {
        album.id = audio.id;
        AppDatabase.database().albums().insert(album);
        adapter.mainHandler.post(this);
    }

    @Override
    public void run() {
        adapter.notifyItemChanged(position);
    }
}
