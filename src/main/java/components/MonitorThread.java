package components;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiClient;
import app.api.ApiRequest;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.LongPollEvent;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.doggy.service.MonitorService;

/**
 * MonitorService's long poll: gets the account's long-poll server (messages.getLongPollServer),
 * asks it for the account's events until running is cleared, and stores each event it handles
 * (a friend coming online or going offline, a user typing in a dialog or in a chat) with its user
 * loaded. A "failed" answer is met as VK asks: 1 goes on from the new ts, 2 gets a new key and
 * keeps ts, 3 gets a new key and ts. A failed request ends the thread.
 */
public final class MonitorThread extends Thread {
    /** How long the server may hold a request, in seconds. */
    public static final int WAIT = 25;

    public volatile boolean running = true;
    public String server;
    public String key;
    public long ts;
    public final OkHttpClient client = AppContext.httpClient.newBuilder()
            .readTimeout(WAIT + 10, TimeUnit.SECONDS).build();

    @Override
    public void run() {
        try {
            connect(true);
            while (running) {
                JSONObject answer = poll();
                switch (answer.optInt("failed")) {
                    case 0:
                        ts = answer.optLong("ts");
                        handle(answer.optJSONArray("updates"));
                        break;
                    case 1:
                        ts = answer.optLong("ts");
                        break;
                    case 2:
                        connect(false);
                        break;
                    default:
                        connect(true);
                }
            }
        } catch (RuntimeException e) {
            Log.w(MonitorThread.class.getSimpleName(), e);
        }
    }

    /** Gets the server and its key, and its ts when newTs is set. */
    public void connect(boolean newTs) {
        JSONObject response = new ApiRequest("messages.getLongPollServer").putInt(3, "lp_version")
                .execute().optJSONObject("response");
        server = response.optString("server");
        key = response.optString("key");
        if (newTs) ts = response.optLong("ts");
    }

    /** One request to the server: it answers when events come or after WAIT seconds. */
    public JSONObject poll() {
        String url = "https://" + server + "?act=a_check&key=" + key + "&ts=" + ts + "&wait=" + WAIT
                + "&mode=2&version=3";
        try {
            return ApiClient.read(client.newCall(new Request.Builder().url(url).build()).execute().body());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Stores the updates the monitor handles, with their users loaded; the others are skipped. */
    public void handle(JSONArray updates) {
        for (int i = 0; updates != null && i < updates.length(); i++) {
            JSONArray update = updates.optJSONArray(i);
            int code = update.optInt(0);
            long time;
            switch (code) {
                case 8:
                case 9:
                    // [8|9, -user_id, platform|timeout, timestamp]
                    time = update.optLong(3) * 1000L;
                    break;
                case 61:
                case 62:
                    // [61, user_id, flags], [62, user_id, chat_id]: no time of their own
                    time = System.currentTimeMillis();
                    break;
                default:
                    continue;
            }
            MonitorService.loadUser(update.optInt(1));
            AppDatabase.database().events().insert(new LongPollEvent(code, time, update.toString()));
        }
    }

    /** Fills the event's user (from the stored users) and text (from its code) for the list. */
    public static LongPollEvent describe(LongPollEvent event) {
        JSONArray update;
        try {
            update = new JSONArray(event.updates);
        } catch (org.json.JSONException e) {
            return event;
        }
        event.user = MonitorService.loadUser(update.optInt(1));
        int text = event.code == 8 ? R.string.monitor_online : event.code == 9 ? R.string.monitor_offline
                : event.code == 61 ? R.string.monitor_typing : R.string.monitor_typing_chat;
        event.text = AppContext.context.getString(text);
        return event;
    }
}
