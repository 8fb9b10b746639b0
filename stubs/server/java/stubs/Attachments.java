// Stand-in for what a chat's saved attachments need: video.get (the data's "videos": a video's
// direct links are in its "files", given only with the video's access key when it has one), and
// the files that the attachments in the data point at (/attachments/{name} serves
// stubs/data/attachments: small pictures, a text and a code file, an archive, a voice message, a
// song and a video made for the purpose).
package stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Attachments {

    private static final Map<String, String> TYPES = Map.of("png", "image/png", "txt", "text/plain; charset=utf-8",
            "java", "text/plain; charset=utf-8", "zip", "application/zip", "mp3", "audio/mpeg", "ogg", "audio/ogg",
            "mp4", "video/mp4");

    private Attachments() {
    }

    static void register(VkApi vk) {
        vk.methods.put("video.get", Attachments::getVideos);
    }

    /** video.get with "videos": ids as owner_id_id or owner_id_id_access_key, comma separated. */
    private static Object getVideos(VkApi.Call c) throws JSONException {
        String[] wanted = c.param("videos") == null ? new String[0] : c.param("videos").split(",");
        JSONArray videos = c.data.optJSONArray("videos");
        JSONArray items = new JSONArray();
        Set<Long> owners = new LinkedHashSet<>();
        for (String id : wanted) {
            String[] parts = id.trim().split("_");
            if (parts.length < 2) throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: videos is invalid");
            for (int i = 0; videos != null && i < videos.length(); i++) {
                JSONObject v = videos.optJSONObject(i);
                boolean same = parts[0].equals(v.optString("owner_id")) && parts[1].equals(v.optString("id"));
                String key = v.optString("access_key", null);
                if (same && (key == null || parts.length > 2 && key.equals(parts[2]))) {
                    items.put(v);
                    owners.add(v.optLong("owner_id"));
                }
            }
        }
        long offset = c.integer("offset", 0), count = c.integer("count", 100);
        JSONArray page = new JSONArray();
        for (int i = (int) offset; i < items.length() && page.length() < count; i++) page.put(items.get(i));
        JSONObject response = new JSONObject().put("count", items.length()).put("items", page);
        if (c.flag("extended")) Messages.extend(response, c.data, owners, c.param("fields"));
        return response;
    }

    /** The file /attachments/{name} from dataDir/attachments, or null when there is none. */
    static StubServers.Reply file(Path dataDir, String path) throws IOException {
        String name = path.substring("/attachments/".length());
        Path file = dataDir.resolve("attachments").resolve(name);
        if (name.contains("/") || name.startsWith(".") || !Files.isRegularFile(file)) return null;
        String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
        return new StubServers.Reply(200, type, Files.readAllBytes(file));
    }
}
