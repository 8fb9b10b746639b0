/*
 * Emits a message history page by page as parsed lists. Each round writes offset and count into
 * the argument map, calls the API method and advances the offset by the number of items received.
 * The offset is a one-element int array owned by the caller, so when the stream ends it holds how
 * far loading got, and a new subscription resumes from there.
 */
package app.actions;

import android.app.Activity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.ObservableEmitter;
import app.api.ApiClient;
import app.loader.DurationFormatter;
import app.model.ClientInfo;
import io.reactivex.ObservableOnSubscribe;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.api.model.Message;

public final class MessageHistoryLoader implements ObservableOnSubscribe {
    public final Object state;
    public final Object context;
    public final String method;
    public final Serializable itemClass;
    public final int count;

    /**
     * Pages hold 200 items. The args map and the offset array are stored as references and changed
     * in place during subscribe.
     */
    public MessageHistoryLoader(HashMap<String, String> args, int[] offset) {
        context = args;
        state = offset;
        count = 200;
        method = "messages.getHistory";
        itemClass = Message.class;
    }

    /**
     * This constructor and the next put login details into the same fields: activity in context,
     * client in state, login in method, password in itemClass and the platform index in count.
     */
    public MessageHistoryLoader(Activity activity, int platformIndex, ClientInfo client, String login, String password) {
        context = activity;
        count = platformIndex;
        state = client;
        method = login;
        itemClass = password;
    }

    public MessageHistoryLoader (Activity activity, String login, String password, ClientInfo client, int platformIndex) {
        this.context = activity;
        this.method = login;
        this.itemClass = password;
        this.state = client;
        this.count = platformIndex;
    }

    // Requests page after page until the API returns an empty one.
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        int[] offset = (int[]) state;
        HashMap<String, String> args = (HashMap<String, String>) context;
        Class itemType = (Class) itemClass;
        try {
            while (true) {
                // Both keys are rewritten each round in the caller's map before the call.
                args.put("offset", String.valueOf(offset[0]));
                args.put("count", String.valueOf(count));
                JSONArray items = DurationFormatter.optArray("items",
                        ((JSONObject) AppContext.api.call(method, args).execute().body()).optJSONObject("response"));
                int len = items.length();
                // An empty page ends the loop. With 450 messages, for example, pages of 200, 200
                // and 50 are emitted, and the fourth request at offset 450 returns none.
                if (len == 0)
                    break;
                emitter.onNext(ApiClient.parseList(itemType, items, null));
                // The offset advances only after the page is emitted, by its actual size, so a
                // short final page is counted correctly.
                offset[0] += len;
            }
        } catch (Exception e) {
            // Any failure, from the call or from parsing, is passed to the emitter.
            emitter.onError(e);
        } finally {
            emitter.onComplete();
        }
    }
}
