/*
 * Models a call attachment that Room stores. The JSON constructor reads who called whom, the
 * state, the time and the duration.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

/**
 * A call attachment (the `calls` table; its id is made by the database).
 */
@Entity(tableName = "calls")
public class Call {
    /**
     * The JSON constructor leaves this at 0, so Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int initiator_id;
    public int receiver_id;
    public String state;
    public long time;
    public int duration;
    /**
     * The JSON constructor leaves the message fields at 0.
     */
    public int peer_id;
    public int msg_id;
    public long msg_date;

    public Call() {
    }

    public Call(JSONObject o) {
        initiator_id = o.optInt("initiator_id");
        receiver_id = o.optInt("receiver_id");
        state = o.optString("state", null);
        time = o.optLong("time");
        duration = o.optInt("duration");
    }
}
