package app.loader;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The statistics of one chat (the `messages_stats` table, one row per peer): counts of messages,
 * words, characters and of each kind of attachment, with the first and last message times.
 */
@Entity(tableName = "messages_stats")
public class MessageStats {
    @PrimaryKey
    public int peer;
    public int total;
    public int out;
    public int in;
    public int countWords;
    public int countChars;
    public int forwards;
    public long firstTime;
    public long lastTime;
    public int photos;
    public int audios;
    public int videos;
    public int docs;
    public int voices;
    public int walls;
    public int stickers;
    public int gifts;
    public int links;
    public int calls;
    public int attachments;
    public int fucks;
    public long docsSize;
    public int callsDuration;
    public int voicesDuration;
    public int audiosDuration;
    public int geoPoints;
    public int processed;

    public MessageStats(int peer, int total) {
        this.peer = peer;
        this.total = total;
    }
}
