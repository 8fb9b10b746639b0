package ru.torsalia.doggy.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.loader.MessageStats;

/**
 * Interface to interact with MessageStats in the database.
 */
@Dao
public interface MessageStatsDao {

    /**
     * Retrieves the MessageStats of a peer.
     *
     * @param peer of the MessageStats.
     * @return an instance of messages statistic, or null if there is none
     */
    @Query("SELECT * FROM messages_stats WHERE peer = :peer")
    MessageStats byPeer(int peer);

    /**
     * Inserts a MessageStats in the database, replacing an existing one.
     *
     * @param stats the MessageStats to be inserted or replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MessageStats stats);

}
