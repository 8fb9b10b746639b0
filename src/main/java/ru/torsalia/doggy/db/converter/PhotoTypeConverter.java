/*
 * Stores a `Photo` as a byte blob by writing it into an Android `Parcel`, then rebuilds it from
 * those bytes through `Photo.CREATOR`. Any exception in either direction, including a null source,
 * is caught and turned into a null result. As a result, bad data gives a null `Photo` or blob
 * instead of a crash.
 */
package ru.torsalia.doggy.db.converter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.TypeConverter;

import app.loader.DisplayUtils;

import ru.torsalia.doggy.api.model.Photo;

public class PhotoTypeConverter {
        @TypeConverter
        public Photo fromBytes(byte[] source) {
            try {
                Parcelable.Creator<Photo> creator = Photo.CREATOR;
                // unused read; it initializes DisplayUtils
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(source, 0, source.length);
                // Without this rewind the creator would start reading at the end of the
                // unmarshalled bytes.
                parcel.setDataPosition(0); // This is extremely important!
                Photo photo = creator.createFromParcel(parcel);
                parcel.recycle();
                return photo;
            } catch (Exception e) {
                return null;
            }
        }

        @TypeConverter
        public byte[] fromPhoto(Photo source) {
            try {
                // unused read; it initializes DisplayUtils
                Parcel parcel = Parcel.obtain();
                source.writeToParcel(parcel, 0);
                // The raw bytes are copied out before `recycle` returns the parcel to the pool.
                byte[] result = parcel.marshall();
                parcel.recycle();
                return result;
            } catch (Exception e) {
                return null;
            }
        }
}
