/*
 * Keeps chat messages in Room and reads them back in several forms: Flowable lists that re-emit on
 * table changes, cursors over one peer, a single row by id, or a count. insertWithAttachments
 * first writes the whole page of messages. It then walks each message's attachment lists and hands
 * each list to the matching DAO from AppDatabase.
 */
package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.api.model.Call;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.Link;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.api.model.Video;

/**
 * Stored messages. insertWithAttachments also stores each message's attachments in their own
 * tables, marked with the chat's peer id and the message's id and date.
 */
@Dao
public abstract class MessagesDao implements BaseDao<Message> {

    @Query("SELECT * FROM messages")
    public abstract Flowable<List<Message>> all();

    @Query("SELECT * FROM messages WHERE peer_id = :peer")
    public abstract Flowable<List<Message>> byPeer(int peer);

    /**
     * Only these six columns are in the cursor, so callers can't read other message fields from
     * it. The overload below selects every column.
     */
    @Query("SELECT id, from_id, peer_id, text, date, emoji FROM messages WHERE peer_id = :peer")
    public abstract Cursor cursorByPeer(int peer);

    /**
     * BETWEEN includes both ends, so from=100, to=200 keeps dates 100 and 200 too.
     */
    @Query("SELECT * FROM messages WHERE peer_id = :peer AND date BETWEEN :from AND :to")
    public abstract Cursor cursorByPeer(int peer, long from, long to);

    /**
     * Room returns null here when no message has this id.
     */
    @Query("SELECT * FROM messages WHERE id = :id LIMIT 1")
    public abstract Message byId(int id);

    @Query("SELECT COUNT(*) FROM messages")
    public abstract int count();

    /** Runs in one transaction (@Transaction). */
    @Transaction
    public void insertWithAttachments(List<Message> list, int peerId) {
        AppDatabase db = AppDatabase.database();
        insert(list);
        for (Message message : list) {
            Message.Attachments attachments = message.attachments;
            for (Photo x : attachments.listPhotos) {
                // The peer id comes from the argument, not from the message, so every attachment
                // in the page is filed under the chat the caller names.
                x.peer_id = peerId;
                x.msg_id = message.id;
                x.msg_date = message.date;
            }
            for (Audio x : attachments.listAudios) {
                x.peer_id = peerId;
                x.msg_id = message.id;
                x.msg_date = message.date;
            }
            for (Video x : attachments.listVideos) {
                x.peer_id = peerId;
                x.msg_id = message.id;
                x.msg_date = message.date;
            }
            for (Document x : attachments.listDocs) {
                x.peer_id = peerId;
                x.msg_id = message.id;
                x.msg_date = message.date;
            }
            for (Link x : attachments.listLinks) {
                x.peer_id = peerId;
                x.msg_id = message.id;
                x.msg_date = message.date;
            }
            for (AudioMessage x : attachments.listVoices) {
                x.peer_id = peerId;
                x.msg_id = message.id;
                x.msg_date = message.date;
            }
            for (Call x : attachments.listCalls) {
                x.peer_id = peerId;
                x.msg_id = message.id;
                x.msg_date = message.date;
            }
            // These inserts run once per message inside the same transaction, so a failure on any
            // message rolls back the whole page, messages included.
            db.photos().insert(attachments.listPhotos);
            db.audios().insert(attachments.listAudios);
            db.videos().insert(attachments.listVideos);
            db.docs().insert(attachments.listDocs);
            // Only links are cleared first. A message stored again keeps just the links of its
            // newest copy, while other attachment kinds rely on their own insert behaviour.
            db.links().deleteByMessage(peerId, message.id);
            db.links().insert(attachments.listLinks);
            db.voices().insert(attachments.listVoices);
            db.calls().insert(attachments.listCalls);
        }
    }
}
