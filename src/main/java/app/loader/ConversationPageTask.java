/*
 * Fetches one page of conversations through messages.getConversations at the given offset and
 * count, and wraps the raw reply in ConversationsResponse. The call blocks while the request runs.
 */
package app.loader;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.api.ApiRequest;
import app.api.ConversationsResponse;

public final class ConversationPageTask implements Callable<ConversationsResponse> {
    public final int offset, count;
    public final boolean extended;

    public ConversationPageTask(int offset, int count) {
        this.offset = offset;
        this.count = count;
        this.extended = true;
    }

    @Override
    public ConversationsResponse call() {
        ApiRequest request = new ApiRequest("messages.getConversations");
        // putInt takes the value first and the key second.
        request.putInt(this.offset, "offset");
        // extended is always true from the constructor, so extended=1 is sent together with the
        // fixed user field list.
        JSONObject root = request.setCount(count)
                .setFields("photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday")
                .putInt(extended ? 1 : 0, "extended").execute();
        return new ConversationsResponse(root);
    }
}
