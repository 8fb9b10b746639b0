/*
 * Room query methods for the audios table. The LiveData and Flowable results re-run their query
 * whenever the table changes, while byId and count read once on the calling thread.
 */
package ru.torsalia.doggy.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.Audio;

/**
 * Stored audios: all and byOwner newest id first, byPeer (a chat's audios) newest msg_date first.
 */
@Dao
public interface AudiosDao extends BaseDao<Audio> {
    @Query("SELECT * FROM audios ORDER BY id DESC")
    LiveData<List<Audio>> all();

    /**
     * Returns null when no audio has this id.
     */
    @Query("SELECT * FROM audios WHERE id = :id LIMIT 1")
    Audio byId(int id);

    @Query("SELECT * FROM audios WHERE owner_id = :ownerId ORDER BY id DESC")
    LiveData<List<Audio>> byOwner(int ownerId);

    @Query("SELECT * FROM audios WHERE peer_id = :peer_id ORDER BY msg_date DESC")
    Flowable<List<Audio>> byPeer(int peer_id);

    @Query("SELECT COUNT(*) FROM audios")
    int count();
}
