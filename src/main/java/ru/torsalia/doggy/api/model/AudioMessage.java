/*
 * Models a voice message that Room stores, read from VK's JSON. The waveform int array goes to the
 * database through IntArrayTypeConverter. toAttachmentString builds the id a message sends the
 * voice message under.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import ru.torsalia.doggy.db.converter.IntArrayTypeConverter;

import org.json.JSONObject;

import app.api.ApiClient;

/**
 * A voice message (the `voices` table).
 */
@Entity(tableName = "voices")
@TypeConverters(IntArrayTypeConverter.class)
public class AudioMessage {
    @PrimaryKey
    public int id;
    public int owner_id;
    public int duration;
    public int[] waveform;
    public String link_ogg;
    public String link_mp3;
    public String transcript;
    public String transcript_state;
    public String access_key;
    /**
     * The message it came from. The JSON constructor leaves peer_id, msg_id and msg_date at 0.
     */
    public int peer_id;
    public int msg_id;
    public long msg_date;

    public AudioMessage() {
    }

    public AudioMessage(JSONObject o) {
        id = o.optInt("id");
        owner_id = o.optInt("owner_id");
        duration = o.optInt("duration");
        // The waveform's JSON array is turned into ints by ApiClient.toIntArray.
        waveform = ApiClient.toIntArray(o.optJSONArray("waveform"));
        link_ogg = o.optString("link_ogg", null);
        link_mp3 = o.optString("link_mp3", null);
        transcript = o.optString("transcript", null);
        transcript_state = o.optString("transcript_state", null);
        access_key = o.optString("access_key", null);
    }

    /** The attachment a message sends it as: a voice message is a doc, e.g. "doc1_2_key". */
    public String toAttachmentString() {
        // Without an access key the suffix is dropped. For owner 1 and id 2 this gives "doc1_2".
        return "doc" + owner_id + "_" + id + (access_key == null ? "" : "_" + access_key);
    }
}
