package ru.torsalia.doggy.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.User;

/**
 * Stored users. byIdSync and count read on the caller's thread; byId and all re-emit whenever
 * `users` changes; friends lists the friends, oldest insert_time first.
 */
@Dao
public interface UsersDao extends BaseDao<User> {
    @Query("DELETE FROM users WHERE id = :uid")
    void delete(int uid);

    @Query("SELECT * FROM users WHERE id = :uid")
    Flowable<User> byId(int uid);

    @Query("SELECT * FROM users")
    Flowable<List<User>> all();

    @Query("SELECT * FROM users WHERE id = :uid")
    User byIdSync(int uid);

    @Query("SELECT COUNT(*) FROM users")
    int count();

    @Query("SELECT * FROM users WHERE is_friend = 1 ORDER BY insert_time")
    LiveData<List<User>> friends();
}
