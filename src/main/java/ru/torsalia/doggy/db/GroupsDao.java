/*
 * Declares Room queries over the groups table: a Flowable of every row, a single row by id, and
 * the row count, on top of what BaseDao<Community> supplies.
 */
package ru.torsalia.doggy.db;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import ru.torsalia.doggy.api.model.Community;

import io.reactivex.Flowable;

@Dao
public interface GroupsDao extends BaseDao<Community> {
    @Query("SELECT * FROM groups")
    Flowable<List<Community>> all();

    @Query("SELECT * FROM groups WHERE id = :id")
    Community byId(int id);

    @Query("SELECT COUNT(*) FROM groups")
    int count();
}
