/*
 * Holds one VK user as read from JSON, stored in the users table and passed in parcels. Parcels
 * carry the strings as one array and the flags as one boolean array, and their positions must
 * match between writeToParcel and CREATOR. last_seen goes last, behind a presence flag. The JSON
 * constructor also stamps insert_time with the current clock, so each fresh parse of the same user
 * gets a newer time.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import ru.torsalia.doggy.db.converter.LastSeenTypeConverter;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A VK user (the `users` table). Booleans that VK sends as 0/1 are read with optInt.
 */
@Entity(tableName = "users")
@ru.torsalia.elite.annotation.Table("users")
@TypeConverters(LastSeenTypeConverter.class)
public class User implements Parcelable {
    /** Stands in for a user that is not known. */
    public static final User EMPTY = new User();

    @ru.torsalia.elite.annotation.PrimaryKey
    @PrimaryKey
    public int id;
    public String first_name;
    public String last_name;
    public String screen_name;
    public String nickname;
    public String deactivated;
    public boolean online;
    public boolean online_mobile;
    public int online_app;
    public String photo_50;
    public String photo_100;
    public String photo_200;
    public String status;
    /** VK's bdate: "d.M" or "d.M.yyyy". */
    public String birthday;
    /**
     * Null when the JSON has no last_seen object. The parcel keeps that distinction through a
     * presence flag, and LastSeenTypeConverter handles the column.
     */
    public LastSeen last_seen;
    public boolean verified;
    public int sex;
    public boolean is_friend;
    public boolean has_mobile;
    public boolean is_closed;
    public boolean can_access_closed;
    public String mobile_phone;
    public String home_phone;
    public String skype;
    public String facebook;
    public String twitter;
    public String instagram;
    /** When the row was made, in milliseconds; friends() orders by it. */
    public long insert_time;
    /** Who added this member to a chat. */
    @Ignore
    public int invited_by;

    public User() {
    }

    /**
     * Every absent key falls back to null, 0 or false, so a partial JSON object still parses, with
     * the absent fields left at those defaults.
     */
    public User(JSONObject o) {
        id = o.optInt("id");
        first_name = o.optString("first_name", null);
        last_name = o.optString("last_name", null);
        screen_name = o.optString("screen_name", null);
        nickname = o.optString("nickname", null);
        deactivated = o.optString("deactivated", null);
        // online, online_mobile, verified, is_friend and has_mobile arrive as 0 or 1, so any other
        // number reads as false.
        online = o.optInt("online") == 1;
        online_mobile = o.optInt("online_mobile") == 1;
        online_app = o.optInt("online_app");
        photo_50 = o.optString("photo_50", null);
        photo_100 = o.optString("photo_100", null);
        photo_200 = o.optString("photo_200", null);
        status = o.optString("status", null);
        // The key is bdate, not birthday.
        birthday = o.optString("bdate", null);
        JSONObject seen = o.optJSONObject("last_seen");
        if (seen != null) {
            last_seen = new LastSeen();
            last_seen.time = seen.optInt("time");
            last_seen.platform = seen.optInt("platform");
        }
        verified = o.optInt("verified") == 1;
        sex = o.optInt("sex");
        is_friend = o.optInt("is_friend") == 1;
        has_mobile = o.optInt("has_mobile") == 1;
        // is_closed and can_access_closed are read as JSON booleans instead.
        is_closed = o.optBoolean("is_closed");
        can_access_closed = o.optBoolean("can_access_closed");
        mobile_phone = o.optString("mobile_phone", null);
        home_phone = o.optString("home_phone", null);
        skype = o.optString("skype", null);
        facebook = o.optString("facebook", null);
        twitter = o.optString("twitter", null);
        instagram = o.optString("instagram", null);
        // invited_by is not a column but is parceled, so it survives a parcel round trip but not a
        // database round trip.
        invited_by = o.optInt("invited_by");
        // Stamped at parse time, not at insert time, so the friends() order follows when each user
        // object was built.
        insert_time = System.currentTimeMillis();
    }

    /** The display name, e.g. "Ivan Petrov". */
    @Override
    public String toString() {
        return first_name + " " + last_name;
    }

    /**
     * Raw time and platform numbers from VK's last_seen object, copied without conversion.
     */
    public static class LastSeen {
        public int time;
        public int platform;

        public LastSeen() {
        }
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            User u = new User();
            u.id = in.readInt();
            // createStringArray reads back the 16-element array from writeToParcel. Index 0 is
            // first_name and 15 is instagram, so both lists must change together.
            String[] s = in.createStringArray();
            u.first_name = s[0];
            u.last_name = s[1];
            u.screen_name = s[2];
            u.nickname = s[3];
            u.deactivated = s[4];
            u.photo_50 = s[5];
            u.photo_100 = s[6];
            u.photo_200 = s[7];
            u.status = s[8];
            u.birthday = s[9];
            u.mobile_phone = s[10];
            u.home_phone = s[11];
            u.skype = s[12];
            u.facebook = s[13];
            u.twitter = s[14];
            u.instagram = s[15];
            // Seven flags in the order online, online_mobile, verified, is_friend, has_mobile,
            // is_closed, can_access_closed, as writeToParcel puts them.
            boolean[] b = in.createBooleanArray();
            u.online = b[0];
            u.online_mobile = b[1];
            u.verified = b[2];
            u.is_friend = b[3];
            u.has_mobile = b[4];
            u.is_closed = b[5];
            u.can_access_closed = b[6];
            u.online_app = in.readInt();
            u.sex = in.readInt();
            u.invited_by = in.readInt();
            u.insert_time = in.readLong();
            // A 1 means two ints follow, time then platform; a 0 means last_seen stays null.
            if (in.readInt() == 1) {
                u.last_seen = new LastSeen();
                u.last_seen.time = in.readInt();
                u.last_seen.platform = in.readInt();
            }
            return u;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // A null element is allowed here and comes back as null at the same index.
        dest.writeStringArray(new String[]{first_name, last_name, screen_name, nickname, deactivated,
                photo_50, photo_100, photo_200, status, birthday, mobile_phone, home_phone, skype,
                facebook, twitter, instagram});
        dest.writeBooleanArray(new boolean[]{online, online_mobile, verified, is_friend, has_mobile,
                is_closed, can_access_closed});
        dest.writeInt(online_app);
        dest.writeInt(sex);
        dest.writeInt(invited_by);
        dest.writeLong(insert_time);
        // LastSeen is not Parcelable, so the flag tells the reader whether its two ints follow.
        dest.writeInt(last_seen == null ? 0 : 1);
        if (last_seen != null) {
            dest.writeInt(last_seen.time);
            dest.writeInt(last_seen.platform);
        }
    }
}
