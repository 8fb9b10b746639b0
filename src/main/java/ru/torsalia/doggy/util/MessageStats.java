package ru.torsalia.doggy.util;

import java.util.ArrayList;
import java.util.List;

import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.elite.annotation.PrimaryKey;
import ru.torsalia.elite.annotation.Table;

/**
 * A dialog's statistics as the older screens keep them in the Elite cache: the row of the
 * {@code message_stats} table, keyed by {@link #peer_id}, which their SQL joins on. The counting
 * is {@link app.loader.MessageStats}'s.
 */
@Table("message_stats")
public class MessageStats extends app.loader.MessageStats {
    @PrimaryKey
    public int peer_id;

    /** For rows read back from the table. */
    MessageStats() {
        super(0, 0);
    }

    public MessageStats(int peer_id) {
        super(peer_id, 0);
        this.peer_id = peer_id;
    }

    /**
     * Counts a page of history (each message once, through {@code add}); the third flag of the
     * older counter has no counterpart in this version's counting and is not read.
     */
    public void stats(List<Message> history, boolean withAttachments, boolean unused) {
        for (Message message : history) add(message, withAttachments);
    }

    /** The users (ids above 0) of the dialogs' messages, in their order. */
    public static int[] getMemberIds(List<Message> messages) {
        List<Integer> ids = new ArrayList<>();
        for (Message message : messages) {
            if (message.user_id > 0) ids.add(message.user_id);
        }
        return ArrayUtils.toInts(ids);
    }
}
