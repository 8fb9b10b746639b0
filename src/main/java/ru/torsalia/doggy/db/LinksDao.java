package ru.torsalia.doggy.db;

import ru.torsalia.doggy.api.model.Link;

import io.reactivex.Flowable;

/**
 * Stored links, looked up by peer id; count gives the total stored.
 */
public interface LinksDao extends BaseDao<Link> {
    Flowable byPeer(int peerId);

    int count();
}
