/*
 * Maps one VK video JSON object onto the videos table's flat columns. The nested likes and files
 * objects are unpacked into plain fields. toAttachmentString builds VK's reference to the video
 * from owner, id and an optional access key. The JSON constructor leaves peer_id, msg_id and
 * msg_date at zero.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

/**
 * A VK video (the `videos` table). The mp4_* and external fields come from its "files".
 */
@Entity(tableName = "videos")
public class Video {
    @PrimaryKey
    public int id;
    public int owner_id;
    public int album_id;
    public String title;
    public String description;
    public int duration;
    public String link;
    public long date;
    public int views;
    public String player;
    public String photo_130;
    public String photo_320;
    public String photo_640;
    public String access_key;
    public int comments;
    public boolean can_comment;
    public boolean can_repost;
    /**
     * Set only from the likes object; with no likes object, user_likes stays false and likes stays
     * 0.
     */
    public boolean user_likes;
    public boolean repeat;
    public int likes;
    public int privacy_view;
    public int privacy_comment;
    public String mp4_240;
    public String mp4_360;
    public String mp4_480;
    public String mp4_720;
    public String mp4_1080;
    public String external;
    public int peer_id;
    public int msg_id;
    public long msg_date;

    public Video() {
    }

    public Video(JSONObject o) {
        id = o.optInt("id");
        owner_id = o.optInt("owner_id");
        album_id = o.optInt("album_id");
        title = o.optString("title", null);
        description = o.optString("description", null);
        duration = o.optInt("duration");
        link = o.optString("link", null);
        date = o.optLong("date");
        views = o.optInt("views");
        player = o.optString("player", null);
        photo_130 = o.optString("photo_130", null);
        photo_320 = o.optString("photo_320", null);
        photo_640 = o.optString("photo_640", null);
        access_key = o.optString("access_key", null);
        comments = o.optInt("comments");
        // These flags count as true only for the value 1.
        can_comment = o.optInt("can_comment") == 1;
        can_repost = o.optInt("can_repost") == 1;
        repeat = o.optInt("repeat") == 1;
        privacy_view = o.optInt("privacy_view");
        privacy_comment = o.optInt("privacy_comment");
        JSONObject likesObject = o.optJSONObject("likes");
        if (likesObject != null) {
            likes = likesObject.optInt("count");
            user_likes = likesObject.optInt("user_likes") == 1;
        }
        JSONObject files = o.optJSONObject("files");
        if (files != null) {
            // Each quality is null when files lacks it, and all of them stay null when files
            // itself is missing.
            mp4_240 = files.optString("mp4_240", null);
            mp4_360 = files.optString("mp4_360", null);
            mp4_480 = files.optString("mp4_480", null);
            mp4_720 = files.optString("mp4_720", null);
            mp4_1080 = files.optString("mp4_1080", null);
            external = files.optString("external", null);
        }
    }

    /** VK's name of the video, e.g. "video-1_2" or "video1_2_key". */
    public String toAttachmentString() {
        // access_key is null when the JSON had none, so the suffix is added only for keyed videos;
        // e.g. owner 5, id 7 and key "ab" give "video5_7_ab".
        return "video" + owner_id + "_" + id + (access_key == null ? "" : "_" + access_key);
    }
}
