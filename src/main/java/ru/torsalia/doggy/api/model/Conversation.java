package ru.torsalia.doggy.api.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A VK conversation (messages.getConversations): its peer, and for chats their settings.
 */
public class Conversation implements Serializable {
    public Peer peer = new Peer();
    /** Set for chats only. */
    public ChatSettings chat_settings;
    public int in_read;
    public int out_read;
    public int unread_count;
    public int last_message_id;

    public Conversation() {
    }

    public Conversation(JSONObject o) {
        JSONObject p = o.optJSONObject("peer");
        if (p != null) {
            peer.id = p.optInt("id");
            peer.type = p.optString("type", null);
            peer.local_id = p.optInt("local_id");
        }
        JSONObject settings = o.optJSONObject("chat_settings");
        if (settings != null) {
            chat_settings = new ChatSettings(settings);
        }
        in_read = o.optInt("in_read");
        out_read = o.optInt("out_read");
        unread_count = o.optInt("unread_count");
        last_message_id = o.optInt("last_message_id");
    }

    /** Who the conversation is with. */
    public static class Peer implements Serializable {
        /** The peer id: a user id, 2000000000 + chat id, or minus a community id. */
        public int id;
        /** "user", "chat", "group" or "email". */
        public String type;
        /** The chat id or the community id (positive). */
        public int local_id;
    }

    public static class ChatSettings implements Serializable {
        public String title;
        public int members_count;
        public int owner_id;
        /** "in", "kicked" or "left". */
        public String state;
        public ChatPhoto photo = new ChatPhoto();

        public ChatSettings() {
        }

        public ChatSettings(JSONObject o) {
            title = o.optString("title", null);
            members_count = o.optInt("members_count");
            owner_id = o.optInt("owner_id");
            state = o.optString("state", null);
            JSONObject p = o.optJSONObject("photo");
            if (p != null) {
                photo.photo_50 = p.optString("photo_50", null);
                photo.photo_100 = p.optString("photo_100", null);
                photo.photo_200 = p.optString("photo_200", null);
            }
        }
    }

    public static class ChatPhoto implements Serializable {
        public String photo_50;
        public String photo_100;
        public String photo_200;
    }
}
