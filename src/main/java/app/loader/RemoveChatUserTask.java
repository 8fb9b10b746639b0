/*
 * Removes one user from a chat through messages.removeChatUser. It reports success as whether the
 * reply has a "response" key, so an error reply gives false.
 */
package app.loader;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.api.ApiRequest;

public final class RemoveChatUserTask implements Callable<Boolean> {
    public final int userId;
    public final int chatId;

    /**
     * Arguments come chat id first, then user id, the opposite of the field order.
     */
    public RemoveChatUserTask(int chatId, int userId) {
        this.userId = userId;
        this.chatId = chatId;
    }

    @Override
    public Boolean call() {
        ApiRequest request = new ApiRequest("messages.removeChatUser");
        request.putInt(chatId, "chat_id");
        request.putInt(userId, "user_id");
        JSONObject root = request.setFields("photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday")
                .execute();
        return root.has("response");
    }
}
