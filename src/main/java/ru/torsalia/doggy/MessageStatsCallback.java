/*
 * Receives the results of the background requests made for the message statistics screen and
 * applies each one to that screen on the caller's thread. The action set at construction picks the
 * branch. The branches store chat members, add counted messages to the shared stats, report
 * sending results, or save loaded messages and stats to the local database.
 */
package ru.torsalia.doggy;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.metrica.YandexMetrica;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.adapter.WordColorAdapter;
import app.loader.MessageStats;
import app.loader.DisplayUtils;

import ru.torsalia.doggy.api.model.App;
import ru.torsalia.doggy.api.model.Chat;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.db.AppDatabase;

import io.reactivex.functions.Consumer;

// Handles the results of the message stats requests; action selects which one.
public final class MessageStatsCallback implements Consumer {
    /**
     * Selects which result this callback handles; every case casts result to the type it expects, so
     * the action must match the request that delivers the result.
     */
    public final int action;

    public final MessageStatsActivity activity;
    public MessageStatsCallback(MessageStatsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        switch (this.action) {
            case 0: {
                // Stores the chat's user ids on the activity and, when the members list uses a
                // word-colour adapter, gives it the same array to highlight.
                Chat chat = (Chat) result;

                MessageStatsActivity activity = this.activity;
                activity.getClass();
                activity.chatUsers = chat.users;
                RecyclerView.Adapter adapter = activity.members.getAdapter();
                if (adapter instanceof WordColorAdapter) {
                    int[] userIds = activity.chatUsers;
                    WordColorAdapter wordColorAdapter = (WordColorAdapter) adapter;
                    if (userIds == null) {
                        wordColorAdapter.getClass();
                    } else {
                        wordColorAdapter.highlightedIds = userIds;
                        // The sort runs after the assignment but on that same array, so both the
                        // adapter and activity.chatUsers end up holding the ids in ascending
                        // order.
                        Arrays.sort(userIds);
                    }
                }
                return;
            }
            case 1: {
                List list = (List) result;

                MessageStatsActivity activity = this.activity;
                activity.getClass();

                MessageStats stats = activity.stats;
                stats.getClass();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    // Each message is added to the activity's shared stats with the flag false;
                    // the list is only reported as counted after all of them have been added.
                    stats.add((Message) iterator.next(), false);
                }
                activity.onMessagesCounted();
                return;
            }
            case 2: {
                List list = (List) result;

                MessageStatsActivity activity = this.activity;
                activity.getClass();
                // The loaded list itself is not used; only the loaded notice is passed on.
                activity.onMessagesLoaded(true);
                return;
            }
            case 3: {
                App app = (App) result;

                MessageStatsActivity activity = this.activity;
                // Appends the app title after a tab in parentheses; for example, a title "X" adds
                // " \t(X)" to the screen name.
                activity.userScreenName.append(MessageFormat.format(" \t({0})",
                        app.title));
                return;
            }
            case 4: {
                Integer messageId = (Integer) result;

                MessageStatsActivity activity = this.activity;
                activity.getClass();
                // Only the fact of success is used here; the returned message id is ignored.
                Toast.makeText(activity, R.string.success, Toast.LENGTH_LONG).show();
                YandexMetrica.reportEvent("Отправка анализа в беседу");
                return;
            }
            case 5: {
                Integer messageId = (Integer) result;

                final MessageStatsActivity activity
                        = this.activity;
                activity.getClass();
                // Reports an analytics event and then shows a confirmation message; the returned
                // message id is not used.
                YandexMetrica.reportEvent("Отправка аудио как голос");
                DisplayUtils.showMessage(activity,
                        "Голосовое сообщение отправлено");
                return;
            }
            case 6: {
                MessageStatsActivity activity = this.activity;
                ArrayList messages = (ArrayList) result;
                // Stores the loaded messages with their attachments under the activity's peer id,
                // then saves the current stats snapshot.
                AppDatabase.database().messages().insertWithAttachments(
                        messages, activity.peerId);
                AppDatabase.database().messageStats().insert(activity.stats);
                break;
            }
            default: {
                // Any action outside 0–6 is treated like action 2 and only marks the messages as
                // loaded.
                ArrayList messages = (ArrayList) result;

                MessageStatsActivity activity = this.activity;
                activity.onMessagesLoaded(true);
            }
        }
    }
}
