/*
 * Represents one VK photo as parsed from JSON, stored in Room, passed through parcels and placed
 * on a clustered map. Identity is the owner and id pair, which equals and hashCode both use, so
 * hash-based sets treat photos differing only in date, sizes or message fields as one. The parcel
 * writer and creator must keep the same field order.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import ru.torsalia.doggy.db.converter.PhotoSizeTypeConverter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * A VK photo (the `photos` table). has_geo tells whether latitude and longitude are set. Two
 * photos are equal when owner and id match.
 */
@Entity(tableName = "photos")
@ru.torsalia.elite.annotation.Table("photos")
@TypeConverters(PhotoSizeTypeConverter.class)
public class Photo implements Parcelable, ClusterItem {
    /** Newest date first. */
    public static final Comparator<Photo> DEFAULT_COMPARATOR = (a, b) -> Long.compare(b.date, a.date);
    /** Oldest date first. */
    public static final Comparator<Photo> DEFAULT_COMPARATOR_REVERSE = (a, b) -> Long.compare(a.date, b.date);

    @ru.torsalia.elite.annotation.PrimaryKey
    @PrimaryKey
    public int id;
    public int owner_id;
    public long date;
    /**
     * The JSON constructor always sets a PhotoSizes, which is empty when the JSON has no sizes
     * array.
     */
    public PhotoSizes sizes;
    public boolean has_geo;
    public double latitude;
    public double longitude;
    public int peer_id;
    public int msg_id;
    public long msg_date;

    public Photo() {
    }

    public Photo(JSONObject o) {
        id = o.optInt("id");
        owner_id = o.optInt("owner_id");
        date = o.optLong("date");
        sizes = new PhotoSizes(o.optJSONArray("sizes"));
        // has_geo needs both the lat and the long key, and a missing coordinate falls back to 0.
        has_geo = o.has("lat") && o.has("long");
        latitude = o.optDouble("lat", 0);
        longitude = o.optDouble("long", 0);
    }

    /** Where the photo was taken; meaningful when has_geo. */
    @Override
    public LatLng getPosition() {
        // A new LatLng is made on each call, and without a geotag it is 0, 0.
        return new LatLng(latitude, longitude);
    }

    /** A photo's marker has no title. */
    @Override
    public String getTitle() {
        return null;
    }

    /** A photo's marker has no snippet. */
    @Override
    public String getSnippet() {
        return null;
    }

    /** VK's name of the photo, e.g. "photo1_2"; "https://vk.com/" before it opens the photo. */
    public String toAttachmentString() {
        // A negative owner keeps its minus sign, e.g. owner -5 and id 3 give "photo-5_3".
        return "photo" + owner_id + "_" + id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && ((Photo) o).id == id && ((Photo) o).owner_id == owner_id;
    }

    @Override
    public int hashCode() {
        // Matches equals by using only owner_id and id; e.g. owner 1 and id 2 hash to 31 + 2 = 33,
        // and int overflow simply wraps.
        return 31 * owner_id + id;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            Photo p = new Photo();
            p.id = in.readInt();
            p.owner_id = in.readInt();
            p.date = in.readLong();
            p.sizes = in.readParcelable(PhotoSizes.class.getClassLoader());
            // has_geo travels as an int, 1 for true and 0 for false, because it is written with
            // writeInt.
            p.has_geo = in.readInt() == 1;
            p.latitude = in.readDouble();
            p.longitude = in.readDouble();
            p.peer_id = in.readInt();
            p.msg_id = in.readInt();
            p.msg_date = in.readLong();
            return p;
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(owner_id);
        dest.writeLong(date);
        dest.writeParcelable(sizes, flags);
        dest.writeInt(has_geo ? 1 : 0);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(peer_id);
        dest.writeInt(msg_id);
        dest.writeLong(msg_date);
    }
}
