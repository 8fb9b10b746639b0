package model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.UpdateLink;

/**
 * The update info the main screen reads at start: the newest version and where to get it.
 */
public class UpdateInfo {

    public int versionCode;
    public String versionName;
    public final ArrayList<UpdateLink> links = new ArrayList<>();

    public UpdateInfo(JSONObject json) {
        versionCode = json.optInt("versionCode");
        versionName = json.optString("versionName");
        JSONArray array = json.optJSONArray("links");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            UpdateLink link = new UpdateLink();
            link.type = item.optString("type");
            link.url = item.optString("url");
            link.version = versionName;
            links.add(link);
        }
    }
}
