/*
 * Models a VK audio that Room stores, that is read from VK's JSON, and that passes between
 * components as a Parcelable. The JSON constructor fills only the API fields.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.Objects;

/**
 * A VK audio (the `audios` table).
 */
@Entity(tableName = "audios")
public class Audio implements Parcelable {
    @PrimaryKey
    public int id;
    public int owner_id;
    public String artist;
    public String title;
    public int duration;
    public String url;
    public int lyrics_id;
    public int album_id;
    public int genre;
    public String access_key;
    /**
     * The message the audio came from. The JSON constructor leaves peer_id, msg_id and msg_date at
     * 0.
     */
    public int peer_id;
    public int msg_id;
    public long msg_date;

    public Audio() {
    }

    public Audio(JSONObject o) {
        id = o.optInt("id");
        owner_id = o.optInt("owner_id");
        artist = o.optString("artist", null);
        title = o.optString("title", null);
        duration = o.optInt("duration");
        url = o.optString("url", null);
        lyrics_id = o.optInt("lyrics_id");
        album_id = o.optInt("album_id");
        // The JSON key is genre_id, stored here as genre.
        genre = o.optInt("genre_id");
        access_key = o.optString("access_key", null);
    }

    /** "Artist - Title", also the name of the downloaded file. */
    @Override
    public String toString() {
        // A null artist or title prints as "null".
        return artist + " - " + title;
    }

    /** Equal contents give equal codes, so a list diff sees an unchanged row. */
    @Override
    public int hashCode() {
        // access_key and the three message fields are left out of the hash, so audios that differ
        // only there hash alike.
        return Objects.hash(id, owner_id, artist, title, duration, url, lyrics_id, album_id, genre);
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            // Reads the fields in the exact order writeToParcel writes them. A new field needs the
            // same position in both methods, or every later field is read shifted.
            Audio a = new Audio();
            a.id = in.readInt();
            a.owner_id = in.readInt();
            a.artist = in.readString();
            a.title = in.readString();
            a.duration = in.readInt();
            a.url = in.readString();
            a.lyrics_id = in.readInt();
            a.album_id = in.readInt();
            a.genre = in.readInt();
            a.access_key = in.readString();
            a.peer_id = in.readInt();
            a.msg_id = in.readInt();
            a.msg_date = in.readLong();
            return a;
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(owner_id);
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeInt(duration);
        dest.writeString(url);
        dest.writeInt(lyrics_id);
        dest.writeInt(album_id);
        dest.writeInt(genre);
        dest.writeString(access_key);
        dest.writeInt(peer_id);
        dest.writeInt(msg_id);
        dest.writeLong(msg_date);
    }
}
