package ru.torsalia.doggy.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import ru.torsalia.doggy.api.model.Album;

/**
 * The stored artwork of audios, keyed by the audio's id.
 */
@Dao
public interface AlbumsDao {
    /** The artwork of the audio, or null when none is stored; reads on the caller's thread. */
    @Query("SELECT * FROM albums WHERE id = :audioId LIMIT 1")
    Album get(int audioId);

    /** Stores the artwork, replacing the audio's earlier one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Album album);
}
