package ru.torsalia.doggy.db;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.Video;

/**
 * Stored videos: all newest id first, byPeer (a chat's videos) newest msg_date first.
 */
@Dao
public interface VideosDao extends BaseDao<Video> {
    @Query("SELECT * FROM videos ORDER BY id DESC")
    Flowable<List<Video>> all();

    @Query("SELECT * FROM videos WHERE peer_id = :peerId ORDER BY msg_date DESC")
    Flowable<List<Video>> byPeer(int peerId);

    @Query("SELECT COUNT(*) FROM videos")
    int count();
}
