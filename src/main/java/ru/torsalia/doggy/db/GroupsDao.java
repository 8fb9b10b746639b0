package ru.torsalia.doggy.db;

import ru.torsalia.doggy.api.model.Community;

import y8.a_2;

/**
 * Stored communities; byId gives null when no row has that id.
 */
public interface GroupsDao extends BaseDao<Community> {
    a_2 all();

    Community byId(int id);

    int count();
}
