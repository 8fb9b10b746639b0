package app.loader;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.WordCounter;
import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.api.model.Call;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.Message;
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

    /** The chat's words (lower case, less the ignored ones), emoji, senders and days (since the epoch). */
    public final transient WordCounter<String> words = new WordCounter<>();
    public final transient WordCounter<String> smiles = new WordCounter<>();
    public final transient WordCounter<Integer> members = new WordCounter<>();
    public final transient WordCounter<Long> days = new WordCounter<>();

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");

    /** Counts one message: sender side, times, text and, when asked, its attachments. */
    public void add(Message message, boolean withAttachments) {
        processed++;
        if (message.is_out) out++;
        else in++;
        if (firstTime == 0 || message.date < firstTime) firstTime = message.date;
        lastTime = Math.max(lastTime, message.date);
        countMessage(message);
        countContent(message, withAttachments);
    }

    /** The message's sender, day, words, characters and emoji. */
    public void countMessage(Message message) {
        members.add(message.from_id);
        days.add(TimeUnit.SECONDS.toDays(message.date));
        String text = message.text;
        if (text == null || text.isEmpty()) return;
        countChars += text.length();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            countWords++;
            String word = matcher.group().toLowerCase();
            if (!Prefs.ignoredWords.contains(word)) words.add(word);
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            int type = Character.getType(codePoint);
            if (type == Character.OTHER_SYMBOL || type == Character.SURROGATE)
                smiles.add(new String(Character.toChars(codePoint)));
            i += Character.charCount(codePoint);
        }
    }

    /** The message's attachments by kind, with document sizes and call and voice durations. */
    public void countContent(Message message, boolean withAttachments) {
        if (!withAttachments) return;
        Message.Attachments a = message.attachments;
        photos += a.listPhotos.size();
        audios += a.listAudios.size();
        videos += a.listVideos.size();
        docs += a.listDocs.size();
        voices += a.listVoices.size();
        links += a.listLinks.size();
        calls += a.listCalls.size();
        attachments += a.listPhotos.size() + a.listAudios.size() + a.listVideos.size() + a.listDocs.size()
                + a.listVoices.size() + a.listLinks.size() + a.listCalls.size();
        for (Document doc : a.listDocs) docsSize += doc.size;
        for (Call call : a.listCalls) callsDuration += call.duration;
        for (AudioMessage voice : a.listVoices) voicesDuration += voice.duration;
        for (ru.torsalia.doggy.api.model.Audio audio : a.listAudios) audiosDuration += audio.duration;
    }
}
