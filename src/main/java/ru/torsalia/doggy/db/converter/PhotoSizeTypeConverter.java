/*
 * Stores `PhotoSizes` as a byte blob by flattening it into an Android `Parcel` and rebuilding it
 * through `PhotoSizes.CREATOR`. Both directions return null on any exception, so a failed
 * conversion gives a null value instead of an error. A null blob, for instance, throws inside the
 * try and comes back as null.
 */
package ru.torsalia.doggy.db.converter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.TypeConverter;

import app.loader.DisplayUtils;

import ru.torsalia.doggy.api.model.PhotoSizes;

public class PhotoSizeTypeConverter {
    @TypeConverter
    public PhotoSizes fromBytes(byte[] source) {
        try {
            Parcelable.Creator<PhotoSizes> creator = PhotoSizes.CREATOR;
            // unused read; it initializes DisplayUtils
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(source, 0, source.length);
            // `unmarshall` leaves the read position at the end of the data, so it must return to
            // zero before `createFromParcel` reads.
            parcel.setDataPosition(0); // This is extremely important!
            PhotoSizes sizes = creator.createFromParcel(parcel);
            parcel.recycle();
            return sizes;
        } catch (Exception e) {
            return null;
        }
    }

    @TypeConverter
    public byte[] fromSizes(PhotoSizes source) {
        try {
            // unused read; it initializes DisplayUtils
            Parcel parcel = Parcel.obtain();
            source.writeToParcel(parcel, 0);
            byte[] result = parcel.marshall();
            parcel.recycle();
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
