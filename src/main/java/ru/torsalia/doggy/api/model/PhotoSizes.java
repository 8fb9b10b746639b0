package ru.torsalia.doggy.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The copies of one image in different sizes, each named by VK's size letter (s, m, x, y, z, w...).
 */
public class PhotoSizes extends ArrayList<PhotoSizes.PhotoSize> implements Parcelable {

    public PhotoSizes() {
    }

    /** Reads VK's "sizes" array; a missing array gives no sizes. */
    public PhotoSizes(JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            add(new PhotoSize(array.optJSONObject(i)));
        }
    }

    /** The size with this letter, or null when there is none. */
    public PhotoSize of(char type) {
        for (PhotoSize size : this) {
            if (size.type == type) return size;
        }
        return null;
    }

    /** The narrowest size, or null when there is none. */
    public PhotoSize small() {
        PhotoSize result = null;
        for (PhotoSize size : this) {
            if (result == null || size.width < result.width) result = size;
        }
        return result;
    }

    public static class PhotoSize {
        public char type;
        public String src;
        public int width;
        public int height;

        public PhotoSize() {
        }

        /** Photos name the image "url", document previews "src". */
        public PhotoSize(JSONObject o) {
            String letter = o.optString("type");
            type = letter.isEmpty() ? 0 : letter.charAt(0);
            src = o.has("url") ? o.optString("url") : o.optString("src", null);
            width = o.optInt("width");
            height = o.optInt("height");
        }
    }

    public static final Creator<PhotoSizes> CREATOR = new Creator<PhotoSizes>() {
        @Override
        public PhotoSizes createFromParcel(Parcel in) {
            PhotoSizes sizes = new PhotoSizes();
            for (int n = in.readInt(); n > 0; n--) {
                PhotoSize size = new PhotoSize();
                size.type = (char) in.readInt();
                size.src = in.readString();
                size.width = in.readInt();
                size.height = in.readInt();
                sizes.add(size);
            }
            return sizes;
        }

        @Override
        public PhotoSizes[] newArray(int size) {
            return new PhotoSizes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (PhotoSize size : this) {
            dest.writeInt(size.type);
            dest.writeString(size.src);
            dest.writeInt(size.width);
            dest.writeInt(size.height);
        }
    }
}
