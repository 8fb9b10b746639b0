/*
 * Loads the message history for the statistics screen and folds it into running totals. subscribe
 * reads every row of the activity's message cursor and emits one Message per row. apply takes a
 * batch of messages, fetches and stores any unknown senders for group chats, adds the batch to
 * activity.stats, refreshes the views and passes the batch on unchanged. Because stats is shared
 * and only ever added to, each message must reach apply just once.
 */
package app.actions;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.loader.ApiFetchCallable;
import app.loader.CommunityCache;
import app.loader.DurationFormatter;
import app.loader.MessageStats;
import app.loader.UserUtils;
import ru.torsalia.doggy.MessageStatsActivity;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.db.AppDatabase;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class MessageStatsLoader implements FlowableOnSubscribe, Function {
    public final MessageStatsActivity activity;

    public MessageStatsLoader(MessageStatsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final Object apply(Object value) {
        MessageStatsActivity activity = this.activity;
        ArrayList<Message> result = (ArrayList<Message>) value;
        activity.getClass();
        result.size();
        // Group chats: cache the senders that are not stored yet
        if (activity.peerId >= MessageStatsActivity.CHAT_BASE) {
            HashSet<Integer> userIds = new HashSet<>();
            HashSet<Integer> groupIds = new HashSet<>();
            // HashSets collapse repeated senders so each missing id is requested only once per
            // batch.
            Iterator<Message> messages = result.iterator();

            while (messages.hasNext()) {
                Message m = messages.next();
                if (m.from_id > 0) {
                    if (UserUtils.getCachedUser(m.from_id) == null) {
                        userIds.add(m.from_id);
                    }
                } else if (CommunityCache.getCommunity(Math.abs(m.from_id)) == null) {
                    groupIds.add(Math.abs(m.from_id));
                }
            }

            if (!userIds.isEmpty()) {
                // blockingGet holds the calling thread until the users arrive, so they are in the
                // database before the totals below are updated.
                ArrayList users = (ArrayList) UserUtils.getUsers(DurationFormatter.toIntArray(userIds)).blockingGet();
                AppDatabase.database().users().insert(users);
            }

            if (!groupIds.isEmpty()) {
                int[] ids = DurationFormatter.toIntArray(groupIds);
                ApiFetchCallable fetch = new ApiFetchCallable(ids, 0);
                // The community fetch runs on the io scheduler, but blockingGet still waits for it
                // here.
                ArrayList groups = (ArrayList) Single.fromCallable(fetch).subscribeOn(Schedulers.io()).blockingGet();
                AppDatabase.database().groups().insert(groups);
            }
        }

        MessageStats stats = activity.stats;
        // Each message counts as either outgoing or incoming, and the first and last times widen
        // to cover its date.
        for (Message message : result) {
            if (message.is_out) {
                stats.out++;
            } else {
                stats.in++;
            }
            stats.firstTime = Math.min(stats.firstTime, message.date);
            stats.lastTime = Math.max(stats.lastTime, message.date);
            stats.countMessage(message);
            stats.countContent(message, true);
        }
        // processed keeps a total across batches: after batches of 100 and then 40 it goes from 0
        // to 100 to 140.
        stats.processed = result.size() + stats.processed;
        activity.updateViews();
        // The same list is passed downstream, wrapped as a one-item Flowable.
        return Flowable.just(result);
    }
    @Override
    public final void subscribe(FlowableEmitter emitter) {
        MessageStatsActivity activity = this.activity;
        activity.getClass();
        try {
            Cursor cursor = activity.queryMessages();

            try {
                // Column indexes are looked up once, before the loop, rather than once per row.
                int colMsgId = cursor.getColumnIndex("id");
                int colFromId = cursor.getColumnIndex("from_id");
                int colPeerId = cursor.getColumnIndex("peer_id");
                int colMessageText = cursor.getColumnIndex("text");
                int colPostDate = cursor.getColumnIndex("date");
                int index2 = cursor.getColumnIndex("emoji");

                while (cursor.moveToNext()) {
                    Message m = new Message();
                    m.id = cursor.getInt(colMsgId);
                    m.from_id = cursor.getInt(colFromId);
                    m.peer_id = cursor.getInt(colPeerId);
                    m.date = cursor.getInt(colPostDate);
                    m.text = cursor.getString(colMessageText);
                    // The emoji column is stored as an integer, and only the value 1 counts as
                    // true.
                    m.emoji = cursor.getInt(index2) == 1;
                    emitter.onNext(m);
                }
            } catch (Throwable error) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }

                throw error;
            }

            cursor.close();
        } catch (Exception e) {
            // A failure to open or read the cursor is passed to the subscriber as an error.
            emitter.onError(e);
        } finally {
            emitter.onComplete();
        }
    }
}
