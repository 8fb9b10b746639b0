/*
 * Runs one batched API lookup for a fixed set of ids when called, so it can be handed to an
 * executor and its result collected later. The kind field picks the request, and the parsed list
 * comes back as a plain Object the caller must cast.
 */
package app.loader;

import java.util.concurrent.Callable;

import app.api.ApiRequest;
import app.api.ApiClient;
import ru.torsalia.doggy.api.model.Chat;
import ru.torsalia.doggy.api.model.Community;

/** Fetches communities or chats by their ids. **/
public final class ApiFetchCallable implements Callable<Object> {
    public final int kind;
    public final int[] ids;

    public ApiFetchCallable(int[] ids, int kind) {
        this.kind = kind;
        this.ids = ids;
    }

    @Override
    public Object call() {
        // Only kind 0 asks for communities, with their member counts; every other value, negative
        // ones included, falls through to the chat request.
        switch (kind) {
            case 0: {
                ApiRequest request = new ApiRequest("groups.getById");
                request.put("group_ids", DurationFormatter.join(ids));
                return ApiClient.parseList(Community.class, request.setFields("members_count").execute());
            }
            default: {
                ApiRequest request = new ApiRequest("messages.getChat");
                request.put("chat_ids", DurationFormatter.join(ids));
                return ApiClient.parseList(Chat.class, request.execute());
            }
        }
    }
}
