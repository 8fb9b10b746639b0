/*
 * Packs a `User.LastSeen` into "time:platform" text, for example time 1500 and platform 7 as
 * "1500:7", and splits it back into two ints.
 */
package ru.torsalia.doggy.db.converter;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import ru.torsalia.doggy.api.model.User;

public class LastSeenTypeConverter {

    @TypeConverter
    public String fromLastSeen(User.LastSeen lastSeen) {
        return lastSeen == null
                ? ""
                : lastSeen.time+":"+lastSeen.platform;
    }

    @TypeConverter
    public User.LastSeen fromString(String data) {
        User.LastSeen seen = new User.LastSeen();
        // Null or empty text, as written for a null `LastSeen`, gives a new default `LastSeen`
        // rather than null.
        if (TextUtils.isEmpty(data)) {
            return seen;
        }

        String[] parts = data.split(":");
        seen.time = Integer.parseInt(parts[0]);
        seen.platform = Integer.parseInt(parts[1]);
        return seen;
    }

}
