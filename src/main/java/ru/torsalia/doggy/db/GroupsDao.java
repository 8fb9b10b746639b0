package ru.torsalia.doggy.db;

import ru.torsalia.doggy.api.model.Community;

import io.reactivex.Flowable;

/**
 * Stored communities; byId gives null when no row has that id.
 */
public interface GroupsDao extends BaseDao<Community> {
    Flowable all();

    Community byId(int id);

    int count();
}
