/*
 * Blocking Callable whose kind picks one request for the given id. Kind 0 sends a "." message to a
 * chat and returns whether the reply has a response. Kind 1 lists a chat's users, kind 2 returns a
 * peer's message count, and any other kind fetches a profile page and returns it as text. Network
 * failures reach the caller as IOException.
 */
package app.actions;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import app.api.ApiClient;
import okio.ByteString;
import okhttp3.Request;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.MessageStatsActivity;
import app.api.ApiRequest;

public final class VkApiTask implements Callable<Object> {
    public final int kind;
    public final int id;

    public VkApiTask(int id, int kind) {
        this.kind = kind;
        this.id = id;
    }

    @Override
    public final Object call() throws IOException {
        int i = kind;
        int id = this.id;
        switch (i) {
            case 0: {
                ApiRequest apiRequest = new ApiRequest("messages.send");
                apiRequest.putInt(id, "chat_id");
                apiRequest.put("message", ".");
                return apiRequest.execute().has("response");
            }
            case 1: {
                ApiRequest apiRequest = new ApiRequest("messages.getChatUsers");
                // For this kind, id is a peer id, and subtracting MessageStatsActivity.CHAT_BASE
                // gives the number sent as chat_id.
                apiRequest.putInt(id - MessageStatsActivity.CHAT_BASE, "chat_id");
                return ApiClient.parseList(User.class,
                        apiRequest.setFields("photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday").execute());
            }
            case 2: {
                ApiRequest apiRequest = new ApiRequest("messages.getHistory");
                apiRequest.putInt(id, "peer_id");
                // With a count of 0, only the response's count field is read. A reply without a
                // response object makes optJSONObject return null, and this line then throws
                // NullPointerException.
                return apiRequest.setCount(0).execute().optJSONObject("response").optInt("count");
            }
            default: {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://vk.com/foaf.php?id=" + id);
                ByteString content = AppContext.httpClient.newCall(requestBuilder.build()).execute().body().source().readByteString();
                // The body is decoded with the fixed WINDOWS-1251 charset, whatever charset the
                // response headers declare.
                return content.string(Charset.forName("WINDOWS-1251"));
            }
        }
    }
}
