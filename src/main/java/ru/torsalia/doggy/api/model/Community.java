/*
 * Models a VK community read from JSON. It carries Room's entity annotations plus a second Table
 * and PrimaryKey pair that name the same table and key.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

/**
 * A VK community (the `groups` table).
 */
@Entity(tableName = "groups")
@ru.torsalia.elite.annotation.Table("groups")
public class Community {
    @ru.torsalia.elite.annotation.PrimaryKey
    @PrimaryKey
    public int id;
    public String name;
    public String screen_name;
    /** 0 open, 1 closed, 2 private. */
    public int is_closed;
    public String deactivated;
    public boolean is_admin;
    public int admin_level;
    /** 0 group, 1 page, 2 event. */
    public int type;
    public String photo_50;
    public String photo_100;
    public String photo_200;
    public int members_count;

    public Community() {
    }

    public Community(JSONObject o) {
        id = o.optInt("id");
        name = o.optString("name", null);
        screen_name = o.optString("screen_name", null);
        is_closed = o.optInt("is_closed");
        deactivated = o.optString("deactivated", null);
        // The API sends 0 or 1 here, and only 1 counts as admin.
        is_admin = o.optInt("is_admin") == 1;
        admin_level = o.optInt("admin_level");
        // optString returns "" when type is absent.
        String kind = o.optString("type");
        // A missing or unknown type maps to 0. For example "page" gives 1 and "event" gives 2.
        type = "page".equals(kind) ? 1 : "event".equals(kind) ? 2 : 0;
        photo_50 = o.optString("photo_50", null);
        photo_100 = o.optString("photo_100", null);
        photo_200 = o.optString("photo_200", null);
        members_count = o.optInt("members_count");
    }

    @Override
    public String toString() {
        // Views that show the object as text display the community's name.
        return name;
    }
}
