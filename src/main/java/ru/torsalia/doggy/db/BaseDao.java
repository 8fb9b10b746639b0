/*
 * Shared write operations for any Room entity: single and list inserts that replace conflicting
 * rows, and single and list deletes.
 */
package ru.torsalia.doggy.db;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import java.util.List;

public interface BaseDao<E> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(E e);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<E> e);

    @Delete
    void delete(E e);

    @Delete
    void delete(List<E> e);
}
