package ru.torsalia.doggy.api.model;

/**
 * A long-poll event seen by the monitor (the `monitor_events` table; its id is made by the
 * database). text and user are what the monitor list shows and are not stored.
 */
public class LongPollEvent {
    public int id;
    public int code;
    public long time;
    public String updates;
    public String text;
    public User user;

    public LongPollEvent() {
    }

    public LongPollEvent(int code, long time, String updates) {
        this.code = code;
        this.time = time;
        this.updates = updates;
    }
}
