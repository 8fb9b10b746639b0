package ru.torsalia.doggy.db;

import ru.torsalia.doggy.api.model.AudioMessage;

import reactive.ResultStream;

/**
 * Adds two queries to BaseDao: a per-peer lookup and a total count of audio messages.
 */
public interface VoicesDao extends BaseDao<AudioMessage> {
    ResultStream byPeer(int peerId);

    int count();
}
