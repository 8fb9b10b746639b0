package ru.torsalia.doggy.db;

import java.util.List;

import ru.torsalia.doggy.api.model.LongPollEvent;

/**
 * Stored long-poll events; all() returns the whole table as a list.
 */
public interface EventsDao extends BaseDao<LongPollEvent> {
    List<LongPollEvent> all();
}
