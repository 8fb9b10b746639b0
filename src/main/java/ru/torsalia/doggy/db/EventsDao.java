package ru.torsalia.doggy.db;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.LongPollEvent;

/**
 * Stored long-poll events; all() returns the whole table as a list.
 */
@Dao
public interface EventsDao extends BaseDao<LongPollEvent> {
    @Query("SELECT * FROM monitor_events")
    List<LongPollEvent> all();

    /** The events, newest first; emits again whenever the table changes. */
    @Query("SELECT * FROM monitor_events ORDER BY time DESC, id DESC")
    Flowable<List<LongPollEvent>> newestFirst();
}
