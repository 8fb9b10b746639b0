/*
 * Declares Room queries on the voices table for AudioMessage rows: one peer's messages as a
 * Flowable, newest msg_date first, and a total row count.
 */
package ru.torsalia.doggy.db;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import ru.torsalia.doggy.api.model.AudioMessage;

import io.reactivex.Flowable;

@Dao
public interface VoicesDao extends BaseDao<AudioMessage> {
    @Query("SELECT * FROM voices WHERE peer_id = :peerId ORDER BY msg_date DESC")
    Flowable<List<AudioMessage>> byPeer(int peerId);

    @Query("SELECT COUNT(*) FROM voices")
    int count();
}
