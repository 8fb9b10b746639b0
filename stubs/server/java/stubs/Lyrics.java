// Stand-in for the two outside services behind the lyrics screen, on the hosts of the app's
// "lyrics_domain" and "translate_domain" settings: the lyrics search (/lyrics/search?artist=&title=,
// the text of the song of that artist and title in the data's "lyrics_search", or 404) and the
// translation (/translate?lang=&text=, the text with each word that the data's word table for lang
// holds in "translations" put in that language, other words kept; 400 for an unknown language).
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Lyrics {

    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    private Lyrics() {
    }

    static StubServers.Reply route(String path, Map<String, String> params, JSONObject data) throws JSONException {
        if (path.equals("/lyrics/search")) {
            String artist = params.getOrDefault("artist", "").trim();
            String title = params.getOrDefault("title", "").trim();
            JSONArray songs = data.optJSONArray("lyrics_search");
            for (int i = 0; songs != null && i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                if (song.optString("artist").equalsIgnoreCase(artist) && song.optString("title").equalsIgnoreCase(title)) {
                    return StubServers.Reply.json(200, new JSONObject().put("text", song.optString("text")));
                }
            }
            return StubServers.Reply.json(404, new JSONObject().put("error", "not found"));
        }
        JSONObject words = data.optJSONObject("translations") == null ? null
                : data.optJSONObject("translations").optJSONObject(params.getOrDefault("lang", ""));
        if (words == null || !params.containsKey("text")) {
            return StubServers.Reply.json(400, new JSONObject().put("error", "unsupported language"));
        }
        Matcher m = WORD.matcher(params.get("text"));
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String word = m.group();
            String translated = words.optString(word.toLowerCase(Locale.ROOT), word);
            if (Character.isUpperCase(word.charAt(0)) && !translated.isEmpty()) {
                translated = Character.toUpperCase(translated.charAt(0)) + translated.substring(1);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(translated));
        }
        m.appendTail(out);
        return new StubServers.Reply(200, "application/json; charset=utf-8",
                new JSONObject().put("text", out.toString()).toString().getBytes(StandardCharsets.UTF_8));
    }
}
