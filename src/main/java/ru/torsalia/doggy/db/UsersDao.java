package ru.torsalia.doggy.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.User;

/**
 * Stored users. byIdSync and count read on the caller's thread; byId and all re-emit whenever
 * `users` changes; friends lists the friends, oldest insert_time first.
 */
public interface UsersDao extends BaseDao<User> {
    void delete(int uid);

    Flowable<User> byId(int uid);

    Flowable<List<User>> all();

    User byIdSync(int uid);

    int count();

    LiveData<List<User>> friends();
}
