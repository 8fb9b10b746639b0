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

    @Query("SELECT id, from_id, peer_id, text, date, emoji FROM messages WHERE peer_id = :peer")
    public abstract Cursor cursorByPeer(int peer);

    @Query("SELECT * FROM messages WHERE peer_id = :peer AND date BETWEEN :from AND :to")
    public abstract Cursor cursorByPeer(int peer, long from, long to);

    @Query("SELECT * FROM messages WHERE id = :id LIMIT 1")
    public abstract Message byId(int id);

    @Query("SELECT COUNT(*) FROM messages")
    public abstract int count();

    /** Runs in one transaction (@Transaction). */
    @Transaction
    public void insertWithAttachments(List<Message> list, int peerId) {
        AppDatabase db = AppDatabase.database();
        insert(list);
        for (Message m : list) {
            Message.Attachments a = m.attachments;
            for (Photo x : a.listPhotos) {
                x.peer_id = peerId;
                x.msg_id = m.id;
                x.msg_date = m.date;
            }
            for (Audio x : a.listAudios) {
                x.peer_id = peerId;
                x.msg_id = m.id;
                x.msg_date = m.date;
            }
            for (Video x : a.listVideos) {
                x.peer_id = peerId;
                x.msg_id = m.id;
                x.msg_date = m.date;
            }
            for (Document x : a.listDocs) {
                x.peer_id = peerId;
                x.msg_id = m.id;
                x.msg_date = m.date;
            }
            for (Link x : a.listLinks) {
                x.peer_id = peerId;
                x.msg_id = m.id;
                x.msg_date = m.date;
            }
            for (AudioMessage x : a.listVoices) {
                x.peer_id = peerId;
                x.msg_id = m.id;
                x.msg_date = m.date;
            }
            for (Call x : a.listCalls) {
                x.peer_id = peerId;
                x.msg_id = m.id;
                x.msg_date = m.date;
            }
            db.photos().insert(a.listPhotos);
            db.audios().insert(a.listAudios);
            db.videos().insert(a.listVideos);
            db.docs().insert(a.listDocs);
            db.links().deleteByMessage(peerId, m.id);
            db.links().insert(a.listLinks);
            db.voices().insert(a.listVoices);
            db.calls().insert(a.listCalls);
        }
    }
}
