package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

/**
 * The artwork of an audio (the `albums` table, keyed by the audio's id). img "no_img" means the
 * audio has no artwork.
 */
@Entity(tableName = "albums")
public class Album {
    /** The audio's id. */
    @PrimaryKey
    public int id;
    public String img;
    public String img_medium;

    public Album() {
    }

    /** Reads VK's album object of an audio: its thumb's 135 px and 600 px images. */
    public Album(JSONObject o) {
        JSONObject thumb = o.optJSONObject("thumb");
        if (thumb != null) {
            img = thumb.optString("photo_135", null);
            img_medium = thumb.optString("photo_600", null);
        }
    }
}
