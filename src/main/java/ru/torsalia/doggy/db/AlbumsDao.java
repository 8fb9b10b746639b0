package ru.torsalia.doggy.db;

import ru.torsalia.doggy.api.model.Album;

/**
 * The stored artwork of audios, keyed by the audio's id.
 */
public interface AlbumsDao {
    /** The artwork of the audio, or null when none is stored; reads on the caller's thread. */
    Album get(int audioId);

    /** Stores the artwork, replacing the audio's earlier one. */
    void insert(Album album);
}
