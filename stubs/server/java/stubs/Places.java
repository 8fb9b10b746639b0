// Stand-in for the place search of nominatim.openstreetmap.org (/search?q=...&format=geojson),
// which the tests' hosts file sends to the stub server: the places of the data's "places" whose
// name holds every word of q (case-insensitive), most important first, at most 10, as a GeoJSON
// FeatureCollection of Point features with the place's properties.
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Places {

    private Places() {
    }

    static StubServers.Reply search(JSONObject data, Map<String, String> params) {
        try {
            return find(data, params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServers.Reply find(JSONObject data, Map<String, String> params) throws JSONException {
        String q = params.get("q");
        if (q == null || q.trim().isEmpty() || !"geojson".equals(params.get("format"))) {
            // the stand-in serves only the form of search that the app asks for
            return new StubServers.Reply(400, "text/plain",
                    "q and format=geojson are needed".getBytes(StandardCharsets.UTF_8));
        }
        String[] words = q.toLowerCase(Locale.ROOT).split("[\\s,]+");
        List<JSONObject> found = new ArrayList<>();
        JSONArray places = data.optJSONArray("places");
        for (int i = 0; places != null && i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            String name = place.optString("display_name").toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) all &= word.isEmpty() || name.contains(word);
            if (all) found.add(place);
        }
        found.sort((a, b) -> Double.compare(b.optDouble("importance"), a.optDouble("importance")));
        JSONArray features = new JSONArray();
        for (int i = 0; i < found.size() && i < 10; i++) {
            JSONObject place = found.get(i);
            JSONObject properties = new JSONObject();
            for (String key : new String[]{"place_id", "osm_type", "osm_id", "display_name", "category", "type", "importance"}) {
                if (place.has(key)) properties.put(key, place.get(key));
            }
            JSONObject geometry = new JSONObject().put("type", "Point")
                    .put("coordinates", new JSONArray().put(place.getDouble("lon")).put(place.getDouble("lat")));
            features.put(new JSONObject().put("type", "Feature").put("properties", properties).put("geometry", geometry));
        }
        return StubServers.Reply.json(200, new JSONObject().put("type", "FeatureCollection")
                .put("licence", "Data from the stand-in's table of places").put("features", features));
    }
}
