package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A long-poll event seen by the monitor (the `monitor_events` table; its id is made by the
 * database). text and user are what the monitor list shows and are not stored.
 */
@Entity(tableName = "monitor_events")
public class LongPollEvent {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int code;
    public long time;
    public String updates;
    @Ignore
    public String text;
    @Ignore
    public User user;

    public LongPollEvent() {
    }

    @Ignore
    public LongPollEvent(int code, long time, String updates) {
        this.code = code;
        this.time = time;
        this.updates = updates;
    }
}
