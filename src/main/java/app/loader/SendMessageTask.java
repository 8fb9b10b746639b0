/*
 * Sends a text message to a peer through messages.send and returns the reply's "response" value as
 * an int.
 */
package app.loader;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.api.ApiRequest;

public final class SendMessageTask implements Callable<Integer> {
    public final String message;
    public final int peerId;

    public SendMessageTask(int peerId, String text) {
        this.peerId = peerId;
        this.message = text;
    }

    @Override
    public Integer call() {
        ApiRequest request = new ApiRequest("messages.send");
        request.putInt(peerId, "peer_id");
        request.put("message", message);
        JSONObject root = request.execute();
        // optInt gives 0 when the response is missing or not numeric.
        return root.optInt("response");
    }
}
