/*
 * Reads an application from VK's JSON. Absent strings stay null and an absent id becomes 0.
 */
package ru.torsalia.doggy.api.model;

import org.json.JSONObject;

/**
 * A VK application (apps.get).
 */
public class App {
    public int id;
    public String title;
    public String screen_name;
    public String icon_75;

    public App() {
    }

    public App(JSONObject o) {
        id = o.optInt("id");
        title = o.optString("title", null);
        screen_name = o.optString("screen_name", null);
        icon_75 = o.optString("icon_75", null);
    }
}
