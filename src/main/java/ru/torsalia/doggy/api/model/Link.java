/*
 * Holds one link attachment parsed from VK's JSON. When the JSON has a photo object, its thumbnail
 * is parsed as a full Photo and stored in one column through PhotoTypeConverter.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import ru.torsalia.doggy.db.converter.PhotoTypeConverter;

import org.json.JSONObject;

/**
 * A link attachment (the `links` table; its id is made by the database).
 */
@Entity(tableName = "links")
@TypeConverters(PhotoTypeConverter.class)
public class Link {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String url;
    public String title;
    public String caption;
    public String description;
    public boolean is_external;
    public Photo photo;
    public String preview_page;
    public String preview_url;
    public int peer_id;
    public int msg_id;
    public long msg_date;

    public Link() {
    }

    public Link(JSONObject o) {
        url = o.optString("url", null);
        title = o.optString("title", null);
        caption = o.optString("caption", null);
        description = o.optString("description", null);
        is_external = o.optBoolean("is_external");
        JSONObject image = o.optJSONObject("photo");
        if (image != null) {
            photo = new Photo(image);
        }
        preview_page = o.optString("preview_page", null);
        preview_url = o.optString("preview_url", null);
    }
}
