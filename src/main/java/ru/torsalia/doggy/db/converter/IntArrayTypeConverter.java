/*
 * Turns an int array into "[1, 2]"-style text for storage and parses that text back as JSON.
 */
package ru.torsalia.doggy.db.converter;

import androidx.room.TypeConverter;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

import app.api.ApiClient;

public class IntArrayTypeConverter {

    @TypeConverter
    public int[] fromString(final String text){
        try {
            return ApiClient.toIntArray(new JSONArray(text));
        } catch (JSONException e) {
            // Unparseable text, such as "null", yields an empty array.
            return new int[0];
        }
    }

    @TypeConverter
    public String toString(int[] array) {
        return Arrays.toString(array);
    }

}
