// Stand-in for VK's user long poll: messages.getLongPollServer gives the server, key and ts held in
// the data's "longpoll" object, and the server (https://{server}?act=a_check&key=&ts=&wait=) answers
// with the updates from ts on, numbered from "base": at once when there are some, else when a run
// adds one (add) or after the request's wait, at most the data's "wait" seconds (short in tests).
// A key other than the data's gives {"failed": 2}, no key in the data (the server lost the
// account) {"failed": 3}, and a ts outside the kept updates {"failed": 1} with the ts to go on from.
package stubs;

import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LongPoll {

    private static int keys;

    static void register(VkApi vk) {
        vk.methods.put("messages.getLongPollServer", c -> {
            JSONObject lp = c.data.getJSONObject("longpoll");
            if (!lp.has("key")) lp.put("key", "lp-key-new-" + (++keys));
            return new JSONObject().put("key", lp.getString("key")).put("server", lp.getString("server"))
                    .put("ts", lp.getLong("ts"));
        });
    }

    /** The next update's number. */
    private static long next(JSONObject lp) throws JSONException {
        return lp.getLong("base") + lp.getJSONArray("updates").length();
    }

    /** Adds an update, as if it happened now, and wakes the waiting requests. */
    public static void add(JSONObject data, JSONArray update) {
        synchronized (data) {
            data.optJSONObject("longpoll").optJSONArray("updates").put(update);
            data.notifyAll();
        }
    }

    /** One a_check request; the caller holds no lock. */
    static StubServers.Reply check(JSONObject data, Map<String, String> params) {
        try {
            return answer(data, params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServers.Reply answer(JSONObject data, Map<String, String> params) throws JSONException {
        synchronized (data) {
            JSONObject lp = data.getJSONObject("longpoll");
            long ts = Long.parseLong(params.get("ts"));
            long wait = Math.min(Long.parseLong(params.getOrDefault("wait", "25")), lp.getLong("wait")) * 1000;
            long end = System.currentTimeMillis() + wait;
            // checked again after each wake-up, as a run may change the server while a request waits
            while (true) {
                if (!lp.has("key")) return StubServers.Reply.json(200, new JSONObject().put("failed", 3));
                if (!lp.getString("key").equals(params.get("key"))) {
                    return StubServers.Reply.json(200, new JSONObject().put("failed", 2));
                }
                if (ts < lp.getLong("base") || ts > next(lp)) {
                    return StubServers.Reply.json(200, new JSONObject().put("failed", 1).put("ts", next(lp)));
                }
                long left = end - System.currentTimeMillis();
                if (next(lp) > ts || left <= 0) break;
                try {
                    data.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
            JSONArray all = lp.getJSONArray("updates");
            JSONArray updates = new JSONArray();
            for (long i = ts - lp.getLong("base"); i < all.length(); i++) updates.put(all.get((int) i));
            lp.put("ts", Math.max(lp.getLong("ts"), next(lp)));
            return StubServers.Reply.json(200, new JSONObject().put("ts", next(lp)).put("updates", updates));
        }
    }
}
