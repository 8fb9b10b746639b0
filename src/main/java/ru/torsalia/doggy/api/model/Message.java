/*
 * Turns one VK message JSON object into a Message whose stored columns and parsed attachments
 * travel together. Room keeps only the non-ignored fields, and toJson writes a small subset back
 * out for export. Attachments are sorted into typed lists by their type name. A Message loaded
 * from the database starts with the empty Attachments that the field initializer gives it.
 */
package ru.torsalia.doggy.api.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A VK message (the `messages` table). Its attachments are kept by type;
 * MessagesDao.insertWithAttachments stores them in their own tables.
 */
@Entity(tableName = "messages")
@ru.torsalia.elite.annotation.Table("messages")
public class Message {
    @ru.torsalia.elite.annotation.PrimaryKey
    @PrimaryKey
    public int id;
    public int from_id;
    public int peer_id;
    /** Seconds since 1970. */
    public long date;
    public String text;
    public boolean read_state;
    public boolean is_out;
    public boolean is_deleted;
    public boolean important;
    public boolean emoji;
    public String photo_50;
    /**
     * Ignored fields such as unread are filled only by the JSON constructor and are not columns,
     * so they read as defaults on rows from Room.
     */
    @Ignore
    public int unread;
    /** The older API's fields of a dialog's last message: the other user, the chat and its title. */
    @Ignore
    public int user_id;
    @Ignore
    public int chat_id;
    @Ignore
    public String title;
    @Ignore
    public Attachments attachments = new Attachments();

    public Message() {
    }

    public Message(JSONObject o) {
        id = o.optInt("id");
        from_id = o.optInt("from_id");
        peer_id = o.optInt("peer_id");
        date = o.optLong("date");
        text = o.optString("text", null);
        // VK sends these flags as 0 or 1, so any other number, or a missing key, reads as false;
        // important alone is read as a JSON boolean.
        read_state = o.optInt("read_state") == 1;
        is_out = o.optInt("out") == 1;
        is_deleted = o.optInt("deleted") == 1;
        important = o.optBoolean("important");
        emoji = o.optInt("emoji") == 1;
        photo_50 = o.optString("photo_50", null);
        unread = o.optInt("unread");
        user_id = o.optInt("user_id");
        chat_id = o.optInt("chat_id");
        title = o.optString("title", null);
        JSONArray items = o.optJSONArray("attachments");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Each attachment names its type and keeps its body under a key of that same name,
            // e.g. {"type":"photo","photo":{...}}. A missing body, or a type not in the switch,
            // leaves the attachment out.
            String type = item.optString("type");
            JSONObject body = item.optJSONObject(type);
            if (body == null) continue;
            switch (type) {
                case "photo": attachments.listPhotos.add(new Photo(body)); break;
                case "audio": attachments.listAudios.add(new Audio(body)); break;
                case "video": attachments.listVideos.add(new Video(body)); break;
                case "doc": attachments.listDocs.add(new Document(body)); break;
                case "link": attachments.listLinks.add(new Link(body)); break;
                case "audio_message": attachments.listVoices.add(new AudioMessage(body)); break;
                case "call": attachments.listCalls.add(new Call(body)); break;
            }
        }
    }

    /** The message as the chat export writes it. */
    public JSONObject toJson() throws JSONException {
        // Only id, from_id, peer_id, date, text and out are written. Android's JSONObject.put
        // drops the key when the value is null, so a message without text has no text entry.
        return new JSONObject()
                .put("id", id)
                .put("from_id", from_id)
                .put("peer_id", peer_id)
                .put("date", date)
                .put("text", text)
                .put("out", is_out ? 1 : 0);
    }

    /** A message's attachments of the types the app stores; other types are skipped. */
    public static class Attachments {
        public final ArrayList<Photo> listPhotos = new ArrayList<>();
        public final ArrayList<Audio> listAudios = new ArrayList<>();
        public final ArrayList<Video> listVideos = new ArrayList<>();
        public final ArrayList<Document> listDocs = new ArrayList<>();
        public final ArrayList<Link> listLinks = new ArrayList<>();
        public final ArrayList<AudioMessage> listVoices = new ArrayList<>();
        public final ArrayList<Call> listCalls = new ArrayList<>();
    }
}
