// Stand-in for VK's audio section: the methods audio.get, audio.delete, audio.getLyrics,
// audio.edit and audio.search (the album-art search) on the "audios" and "lyrics" of the data, and
// the audio files (/audio-files/{id}.mp3): a short MP3 made for the purpose, silent MPEG-1 Layer III
// frames at the track's "bitrate" (kbit/s) for its "duration", served with its size.
package stubs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Audio {

    private static final int[] BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    private Audio() {
    }

    static void register(VkApi vk) {
        vk.methods.put("audio.get", Audio::get);
        vk.methods.put("audio.delete", c -> {
            JSONObject audio = find(c, intParam(c, "audio_id", null), intParam(c, "owner_id", null));
            if (audio.optLong("owner_id") != c.userId()) throw new VkApi.VkError(15, "Access denied");
            JSONArray audios = c.data.getJSONArray("audios");
            for (int i = 0; i < audios.length(); i++) {
                if (audios.getJSONObject(i) == audio) audios.remove(i);
            }
            return 1;
        });
        vk.methods.put("audio.getLyrics", c -> {
            int id = intParam(c, "lyrics_id", null);
            JSONArray lyrics = c.data.optJSONArray("lyrics");
            for (int i = 0; lyrics != null && i < lyrics.length(); i++) {
                if (lyrics.getJSONObject(i).optInt("lyrics_id") == id) return lyrics.getJSONObject(i);
            }
            throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: lyrics_id is invalid");
        });
        vk.methods.put("audio.edit", Audio::edit);
        vk.methods.put("audio.search", Audio::search);
    }

    /** The owner's audios (the account's by default), newest first, from offset, at most count. */
    private static Object get(VkApi.Call c) throws JSONException {
        long owner = intParam(c, "owner_id", String.valueOf(c.userId()));
        int offset = intParam(c, "offset", "0");
        int count = Math.min(intParam(c, "count", "100"), 6000);
        JSONArray all = new JSONArray();
        JSONArray audios = c.data.getJSONArray("audios");
        for (int i = 0; i < audios.length(); i++) {
            if (audios.getJSONObject(i).optLong("owner_id") == owner) all.put(item(audios.getJSONObject(i)));
        }
        JSONArray items = new JSONArray();
        for (int i = offset; i < all.length() && items.length() < count; i++) items.put(all.get(i));
        return new JSONObject().put("count", all.length()).put("items", items);
    }

    /** Changes the audio's artist, title and genre; a text stores new lyrics. Gives the lyrics_id. */
    private static Object edit(VkApi.Call c) throws JSONException {
        JSONObject audio = find(c, intParam(c, "audio_id", null), intParam(c, "owner_id", null));
        if (audio.optLong("owner_id") != c.userId()) throw new VkApi.VkError(15, "Access denied");
        if (c.param("artist") != null) audio.put("artist", c.param("artist"));
        if (c.param("title") != null) audio.put("title", c.param("title"));
        if (c.param("genre_id") != null) audio.put("genre_id", intParam(c, "genre_id", null));
        String text = c.param("text");
        if (text != null) {
            if (!c.data.has("lyrics")) c.data.put("lyrics", new JSONArray());
            JSONArray lyrics = c.data.getJSONArray("lyrics");
            int id = 1350;
            for (int i = 0; i < lyrics.length(); i++) id = Math.max(id, lyrics.getJSONObject(i).optInt("lyrics_id") + 1);
            lyrics.put(new JSONObject().put("lyrics_id", id).put("text", text));
            audio.put("lyrics_id", id);
        }
        return audio.optInt("lyrics_id");
    }

    /** The audios whose "artist title" holds every word of q, at most count. */
    private static Object search(VkApi.Call c) throws JSONException {
        String[] words = c.require("q").toLowerCase(Locale.ROOT).trim().split("\\s+");
        int count = intParam(c, "count", "30");
        JSONArray items = new JSONArray();
        JSONArray audios = c.data.getJSONArray("audios");
        for (int i = 0; i < audios.length() && items.length() < count; i++) {
            JSONObject a = audios.getJSONObject(i);
            String name = (a.optString("artist") + " " + a.optString("title")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= name.contains(w);
            if (all) items.put(item(a));
        }
        return new JSONObject().put("count", items.length()).put("items", items);
    }

    /** An audio as VK gives it: the stored fields less the file's bitrate. */
    private static JSONObject item(JSONObject audio) throws JSONException {
        JSONObject item = new JSONObject(audio.toString());
        item.remove("bitrate");
        return item;
    }

    private static JSONObject find(VkApi.Call c, int audioId, int ownerId) throws JSONException {
        JSONArray audios = c.data.getJSONArray("audios");
        for (int i = 0; i < audios.length(); i++) {
            JSONObject a = audios.getJSONObject(i);
            if (a.optInt("id") == audioId && a.optInt("owner_id") == ownerId) return a;
        }
        throw new VkApi.VkError(15, "Access denied: audio not found");
    }

    /** An integer parameter as VK reads it: missing takes def (or is error 100), "12.0" is refused. */
    private static int intParam(VkApi.Call c, String name, String def) {
        String value = c.param(name);
        if (value == null && def == null) c.require(name);
        try {
            return Integer.parseInt(value == null ? def : value.trim());
        } catch (NumberFormatException e) {
            throw new VkApi.VkError(100, "One of the parameters specified was missing or invalid: " + name + " not integer");
        }
    }

    /** The audio files, and the lyrics search and translation (Lyrics). */
    static StubServers.Reply route(String path, Map<String, String> params, JSONObject data) {
        try {
            return path.startsWith("/audio-files/") ? file(data, path.substring("/audio-files/".length()))
                    : Lyrics.route(path, params, data);
        } catch (JSONException e) {
            return new StubServers.Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /audio-files/{id}.mp3: the track's MP3, or 404 for an unknown one. */
    private static StubServers.Reply file(JSONObject data, String name) throws JSONException {
        JSONArray audios = data.getJSONArray("audios");
        for (int i = 0; i < audios.length(); i++) {
            JSONObject a = audios.getJSONObject(i);
            if (name.equals(a.optInt("id") + ".mp3")) {
                return new StubServers.Reply(200, "audio/mpeg", mp3(a.optInt("bitrate", 128), a.optInt("duration")));
            }
        }
        return new StubServers.Reply(404, "text/plain", new byte[0]);
    }

    /** Silent MPEG-1 Layer III mono frames at 44.1 kHz (1152 samples each) for the duration. */
    static byte[] mp3(int kbps, int seconds) {
        int index = 0;
        while (index < BITRATES.length - 1 && BITRATES[index] < kbps) index++;
        int frameLength = 144 * BITRATES[index] * 1000 / 44100;
        int frames = (int) ((long) seconds * 44100 / 1152);
        ByteArrayOutputStream out = new ByteArrayOutputStream(frames * frameLength);
        byte[] frame = new byte[frameLength];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) (index << 4);
        frame[3] = (byte) 0xC4;
        for (int i = 0; i < frames; i++) out.write(frame, 0, frameLength);
        return out.toByteArray();
    }
}
