package ru.torsalia.doggy.db;

import app.loader.MessageStats;

/**
 * Interface to interact with MessageStats in the database.
 */
public interface MessageStatsDao {

    /**
     * Retrieves the MessageStats of a peer.
     *
     * @param peer of the MessageStats.
     * @return an instance of messages statistic, or null if there is none
     */
    MessageStats byPeer(int peer);

    /**
     * Inserts a MessageStats in the database, replacing an existing one.
     *
     * @param stats the MessageStats to be inserted or replaced.
     */
    void insert(MessageStats stats);

}
