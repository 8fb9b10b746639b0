/*
 * Emits every page of a list API method as a Flowable, one parsed list per request, until the
 * reply stops reporting more. Each query is a script built by DurationFormatter from the method,
 * page size, current offset, extra params and the previous reply's count. offset[0] is shared with
 * the caller and advanced after each page. Each request blocks the subscribing thread.
 */
package app.loader;

import java.util.HashMap;

import org.json.JSONObject;

import app.api.ApiClient;
import io.reactivex.FlowableEmitter;
import ru.torsalia.doggy.AppContext;
import io.reactivex.FlowableOnSubscribe;

public final class PagedItemsLoader implements FlowableOnSubscribe {
    public final String method;
    public final int count;
    public final int[] offset;
    public final HashMap params;
    public final String itemsKey;
    public final Class itemClass;

    public PagedItemsLoader(String method, int count, int[] offset, HashMap params, Class itemClass) {
        this.method = method;
        this.count = count;
        this.offset = offset;
        this.params = params;
        this.itemsKey = "items";
        this.itemClass = itemClass;
    }

    @Override
    public void subscribe(FlowableEmitter emitter) {
        try {
            String query;
            int previousCount = 0;
            while (true) {
                // The ternary boxes to Object, so the first query passes the text "null" and later
                // queries pass the previous reply's count.
                query = DurationFormatter.buildCode(method, count, this.offset[0], params, itemsKey, String.valueOf(previousCount > 0 ? previousCount : "null"));
                JSONObject root = ((JSONObject) AppContext.api.execute(query).blockingGet().body())
                        .optJSONObject("response");
                emitter.onNext(ApiClient.parseList(itemClass, DurationFormatter.optArray(itemsKey, root), null));
                // Stops when "more" is false or missing. A missing "response" throws inside the
                // loop and is passed to tryOnError.
                if (!root.optBoolean("more"))
                    break;
                this.offset[0] = root.optInt("offset");
                previousCount = root.optInt("count");
            }
        } catch (Exception e) {
            emitter.tryOnError(e);
        } finally {
            // This runs after errors too; once tryOnError has terminated the emitter, this
            // completion is dropped.
            emitter.onComplete();
        }
    }
}
