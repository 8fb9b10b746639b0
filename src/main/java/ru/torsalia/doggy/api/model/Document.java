/*
 * Carries one document attachment between VK's JSON, Android parcels and the Room docs table. The
 * JSON constructor fills the VK fields, and the no-argument constructor serves Room and the parcel
 * creator. writeToParcel and CREATOR must keep the same field order. The JSON constructor leaves
 * peer_id, msg_id and msg_date at zero, so they hold only what is set on the object after parsing.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import ru.torsalia.doggy.db.converter.PhotoSizeTypeConverter;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A VK document (the `docs` table). photo_sizes holds the preview images of a picture document.
 */
@Entity(tableName = "docs")
@ru.torsalia.elite.annotation.Table("docs")
@TypeConverters(PhotoSizeTypeConverter.class)
public class Document implements Parcelable {
    @ru.torsalia.elite.annotation.PrimaryKey
    @PrimaryKey
    public long id;
    public long owner_id;
    public String title;
    public long size;
    public String ext;
    public String url;
    public String photo_100;
    public String photo_130;
    public String access_key;
    public int type;
    public long date;
    public PhotoSizes photo_sizes;
    public int peer_id;
    public int msg_id;
    public long msg_date;

    public Document() {
    }

    public Document(JSONObject o) {
        id = o.optLong("id");
        owner_id = o.optLong("owner_id");
        // Passing null as the fallback makes a missing key give null rather than an empty string,
        // and the other string fields follow the same rule.
        title = o.optString("title", null);
        size = o.optLong("size");
        ext = o.optString("ext", null);
        url = o.optString("url", null);
        photo_100 = o.optString("photo_100", null);
        photo_130 = o.optString("photo_130", null);
        access_key = o.optString("access_key", null);
        type = o.optInt("type");
        date = o.optLong("date");
        // photo_sizes comes from preview.photo.sizes: if preview or photo is absent it stays null,
        // while a photo without a sizes array gives an empty PhotoSizes.
        JSONObject preview = o.optJSONObject("preview");
        JSONObject photo = preview == null ? null : preview.optJSONObject("photo");
        if (photo != null) {
            photo_sizes = new PhotoSizes(photo.optJSONArray("sizes"));
        }
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            Document d = new Document();
            d.id = in.readLong();
            d.owner_id = in.readLong();
            d.title = in.readString();
            d.size = in.readLong();
            d.ext = in.readString();
            d.url = in.readString();
            d.photo_100 = in.readString();
            d.photo_130 = in.readString();
            d.access_key = in.readString();
            d.type = in.readInt();
            d.date = in.readLong();
            // writeParcelable marks a null photo_sizes, so this returns null for a document that
            // had none.
            d.photo_sizes = in.readParcelable(PhotoSizes.class.getClassLoader());
            d.peer_id = in.readInt();
            d.msg_id = in.readInt();
            d.msg_date = in.readLong();
            return d;
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly the order createFromParcel reads them, so reordering a
        // field, or adding one on only one side, shifts every later read.
        dest.writeLong(id);
        dest.writeLong(owner_id);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeString(ext);
        dest.writeString(url);
        dest.writeString(photo_100);
        dest.writeString(photo_130);
        dest.writeString(access_key);
        dest.writeInt(type);
        dest.writeLong(date);
        dest.writeParcelable(photo_sizes, flags);
        dest.writeInt(peer_id);
        dest.writeInt(msg_id);
        dest.writeLong(msg_date);
    }
}
