package ru.torsalia.doggy.db;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import ru.torsalia.doggy.api.model.Link;

import io.reactivex.Flowable;

/**
 * Stored links, looked up by peer id; count gives the total stored.
 */
@Dao
public interface LinksDao extends BaseDao<Link> {
    @Query("SELECT * FROM links WHERE peer_id = :peerId")
    Flowable<List<Link>> byPeer(int peerId);

    @Query("SELECT COUNT(*) FROM links")
    int count();

    /** The links stored for a message, which a new count of the chat stores anew. */
    @Query("DELETE FROM links WHERE peer_id = :peerId AND msg_id = :msgId")
    void deleteByMessage(int peerId, int msgId);
}
