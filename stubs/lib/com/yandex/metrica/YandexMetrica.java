/*
 * Stand-in for the analytics library's com.yandex.metrica.YandexMetrica (com.yandex.android:
 * mobmetricalib). The real library refuses every report until it is activated with the app's API
 * key, which the app does not hold; this stand-in records the reports on the device (the log
 * and an in-memory list) and sends nothing. Only the members the app calls.
 */
package com.yandex.metrica;

import android.util.Log;

import com.yandex.metrica.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {

    private static final String TAG = "Analytics";
    /** The reports made since start, as text, oldest first. */
    public static final List<String> reports = new ArrayList<>();

    private YandexMetrica() {
    }

    public static void reportEvent(String name) {
        record("event " + name);
    }

    public static void reportEvent(String name, Map<String, Object> attributes) {
        record("event " + name + " " + attributes);
    }

    public static void reportError(String message, Throwable error) {
        record("error " + message + ": " + error);
    }

    public static void reportUserProfile(UserProfile profile) {
        record("profile " + profile);
    }

    private static synchronized void record(String report) {
        reports.add(report);
        Log.i(TAG, report);
    }
}
