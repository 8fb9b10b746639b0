/*
 * Room DAO for Call rows, offering only the inherited insert and delete operations.
 */
package ru.torsalia.doggy.db;

import androidx.room.Dao;

import ru.torsalia.doggy.api.model.Call;

@Dao
public interface CallsDao extends BaseDao<Call> {
}
