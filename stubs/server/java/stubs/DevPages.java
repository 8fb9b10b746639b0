// Stand-in for VK's method reference pages on the fixed host vk.com, which the API console reads
// for its suggestions: https://vk.com/dev lists the methods (one <a href="/dev/<method>"> link
// each) and https://vk.com/dev/<method> lists that method's parameters (one
// class="dev_param_name" title="<name>" row each). Both are built at request time from the
// methods that VkApi.methods holds then; a method's parameters are the names that it reads
// through VkApi.Call when it is run on a copy of the data (so the live data is not changed).
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;
import org.json.JSONException;
import org.json.JSONObject;

final class DevPages {

    /** The parameters that ApiRequest adds to every request: VK's pages do not list them. */
    private static final Set<String> COMMON = Set.of("access_token", "v", "lang");
    /** How many runs of a method may each add the names the one before it read. */
    private static final int RUNS = 8;

    private DevPages() {
    }

    /** The page at path (/dev or /dev/<method>), or 404 for a method the stand-in does not serve. */
    static StubServers.Reply page(String path, JSONObject data, VkApi vk) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>");
        if (path.equals("/dev")) {
            html.append("Methods</title></head><body>\n");
            for (String method : new TreeSet<>(vk.methods.keySet())) {
                html.append("<div class=\"dev_method\"><a href=\"/dev/").append(escape(method)).append("\">")
                        .append(escape(method)).append("</a></div>\n");
            }
        } else {
            String method = path.substring("/dev/".length());
            if (!vk.methods.containsKey(method)) {
                return new StubServers.Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            html.append(escape(method)).append("</title></head><body>\n<h1>").append(escape(method)).append("</h1>\n");
            for (String name : params(method, data, vk)) {
                html.append("<div class=\"dev_param_name\" title=\"").append(escape(name)).append("\">")
                        .append(escape(name)).append("</div>\n");
            }
        }
        html.append("</body></html>\n");
        return new StubServers.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The names the method reads: it runs first with no parameters, then again with "1" for each
     * name read so far, until a run reads no new name (a required one stops a run at its first).
     */
    private static Set<String> params(String method, JSONObject data, VkApi vk) {
        Set<String> read = new LinkedHashSet<>();
        for (int run = 0; run < RUNS; run++) {
            Recorder params = new Recorder();
            for (String name : read) params.put(name, "1");
            try {
                JSONObject copy = new JSONObject(data.toString());
                vk.methods.get(method).call(new VkApi.Call(params, copy.getJSONArray("accounts").getJSONObject(0), copy));
            } catch (RuntimeException | JSONException e) {
                // an answer or an error: either way the names read before it are known
            }
            if (read.containsAll(params.read)) break;
            read.addAll(params.read);
        }
        read.removeAll(COMMON);
        return read;
    }

    /** Parameters that note each name looked up. */
    private static final class Recorder extends LinkedHashMap<String, String> {
        final Set<String> read = new LinkedHashSet<>();

        @Override
        public String get(Object key) {
            read.add(String.valueOf(key));
            return super.get(key);
        }

        @Override
        public String getOrDefault(Object key, String fallback) {
            read.add(String.valueOf(key));
            return super.getOrDefault(key, fallback);
        }

        @Override
        public boolean containsKey(Object key) {
            read.add(String.valueOf(key));
            return super.containsKey(key);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
