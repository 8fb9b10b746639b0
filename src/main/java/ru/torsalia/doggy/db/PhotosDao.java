/*
 * Declares Room queries over the photos table, extending BaseDao typed to Photo. The list queries
 * return Flowable or LiveData streams that Room refreshes when the table changes, while count runs
 * once on the calling thread.
 */
package ru.torsalia.doggy.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import ru.torsalia.doggy.api.model.Photo;

import io.reactivex.Flowable;

@Dao
public interface PhotosDao extends BaseDao<Photo> {

    @Query("SELECT * FROM photos")
    Flowable<List<Photo>> all();

    @Query("SELECT * FROM photos WHERE owner_id = :owner_id")
    Flowable<List<Photo>> byOwner(int owner_id);

    @Query("SELECT * FROM photos WHERE peer_id != 0")
    LiveData<List<Photo>> onlyDialogs();

    @Query("SELECT * FROM photos WHERE has_geo = 1")
    LiveData<List<Photo>> onlyGeo();

    /**
     * Newest msg_date first.
     */
    @Query("SELECT * FROM photos WHERE peer_id = :peerId ORDER BY msg_date DESC")
    Flowable<List<Photo>> byPeer(int peerId);

    @Query("SELECT COUNT(*) FROM photos")
    int count();
}
