package ru.torsalia.doggy.db;

import ru.torsalia.doggy.api.model.Link;

import y8.a_2;

/**
 * Stored links, looked up by peer id; count gives the total stored.
 */
public interface LinksDao extends BaseDao<Link> {
    a_2 byPeer(int peerId);

    int count();
}
