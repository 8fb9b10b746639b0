package ru.torsalia.doggy.db;

import ru.torsalia.doggy.api.model.AudioMessage;

import io.reactivex.Flowable;

/**
 * Adds two queries to BaseDao: a per-peer lookup and a total count of audio messages.
 */
public interface VoicesDao extends BaseDao<AudioMessage> {
    Flowable byPeer(int peerId);

    int count();
}
