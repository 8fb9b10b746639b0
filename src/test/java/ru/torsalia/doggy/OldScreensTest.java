/*
 * Tests HiddenFriendsActivity and MessagesCacheActivity, each opened straight by its intent,
 * against the answers of standIns.stubs and the Elite SQLite cache. setUp wraps the friends.get
 * handler to count its calls, trims the messages data to ids up to 11, and empties the app
 * database, the user cache and six Elite tables; each test then signs in by writing a token and
 * user id. Background work is awaited by polling the call counter, counts in the Elite tables, and
 * whether any thread still runs a lambda of the screen's class. The tests cover the hidden-friends
 * scan and its cached lists, caching every dialog's history and going on from it, and the cached
 * rows shown offline.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.loader.UserUtils;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.elite.Elite;
import stubs.VkApi;

/**
 * The older version's screens, started by their intents: hidden friends and cache all messages,
 * against the stand-in's data and the Elite cache.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Built anew for each test; tearDown stops its stubs.
     */
    private StandIns standIns;
    /** The friends.get calls the stand-in has answered (inside execute too). */
    private final AtomicInteger friendsGets = new AtomicInteger();

    @Before
    public void setUp() {
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        // The original handler is taken before it is replaced, so the wrapper can count and then
        // hand each call on to it.
        VkApi.Method friendsGet = standIns.stubs.vk().methods.get("friends.get");
        standIns.stubs.vk().methods.put("friends.get", c -> {
            friendsGets.incrementAndGet();
            return friendsGet.call(c);
        });
        // The account's first dialogs only (messages 1-11): the many peers that other tools' tests
        // page through would make every history download here long.
        synchronized (standIns.stubs.data()) {
            org.json.JSONArray messages = standIns.stubs.data().optJSONArray("messages");
            // Walking from the end keeps the indices not yet visited valid when remove shifts
            // later entries down.
            for (int i = messages.length() - 1; i >= 0; i--) {
                if (messages.optJSONObject(i).optLong("id") > 11) messages.remove(i);
            }
        }
        AppDatabase.database().clearAllTables();
        UserUtils.usersById.clear();
        // Elite keeps its own database, untouched by clearAllTables, so its tables are emptied
        // with DELETE.
        for (String table : new String[]{"friends", "dialogs", "users", "message_stats", "messages", "photos"}) {
            Elite.database().execSQL("DELETE FROM " + table);
        }
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    private static void signIn(String token, int userId) {
        ApiClient.putString("access_token", token);
        // putInt takes the value first and the key second.
        ApiClient.putInt(userId, "user_id");
    }

    /** Whether a thread is still running code of this screen (its background load). */
    private static boolean loading(Class<?> screen) {
        // Checks every live thread's stack for a frame whose class is exactly the screen's and
        // whose method name starts with lambda$; frames in the screen's nested classes have other
        // class names and do not count.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(screen.getName()) && frame.getMethodName().startsWith("lambda$")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<View> rowViews(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        // Only the children laid out in the 4000 px height are returned.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The rows as "name | summary". */
    private static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(activity)) {
            rows.add(((TextView) row.findViewById(R.id.user_fullname)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.user_summary)).getText());
        }
        return rows;
    }

    private static int count(String sql) {
        // The cursor is closed by try-with-resources; a COUNT(*) query gives one row, read from
        // its first column.
        try (Cursor cu = Elite.database().rawQuery(sql, null)) {
            cu.moveToFirst();
            return cu.getInt(0);
        }
    }

    private static HiddenFriendsActivity openHiddenFriends(int id) {
        // The "id" extra names the user whose hidden friends are looked for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiddenFriendsActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(HiddenFriendsActivity.class, intent).setup().get();
    }

    private static MessagesCacheActivity openMessagesCache() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesCacheActivity.class);
        return Robolectric.buildActivity(MessagesCacheActivity.class, intent).setup().get();
    }

    @Test
    public void hiddenFriendsListsWhoHasTheUserAmongFriendsUnseenInTheUsersListAndCachesTheLists() {
        // The account 1700's friends are 1701, 1702 and 1703; 1702 and 1703 list 1701, whose own
        // list shows 1702 only.
        signIn("token-hidden-1700", 1700);
        HiddenFriendsActivity screen = openHiddenFriends(1701);
        assertEquals("Hidden friends", screen.getSupportActionBar().getTitle().toString());
        // The account's friends, the user's friends, then the lists of the account's friends.
        StandIns.await(() -> friendsGets.get() == 5 && !loading(HiddenFriendsActivity.class));
        assertEquals(Arrays.asList("Denis Kozlov | @id1703"), rows(screen));
        // Six friend rows in all, two of them naming 1701 as a friend, the lists of 1702 and 1703.
        assertEquals(6, count("SELECT COUNT(*) FROM friends"));
        assertEquals(2, count("SELECT COUNT(*) FROM friends WHERE friend_id = 1701"));

        // Opened again, the cached lists give the same answer and are not stored twice.
        UserUtils.usersById.clear();
        HiddenFriendsActivity again = openHiddenFriends(1701);
        // Five more calls bring the count to ten, yet the table below still holds six rows.
        StandIns.await(() -> friendsGets.get() == 10 && !loading(HiddenFriendsActivity.class));
        assertEquals(Arrays.asList("Denis Kozlov | @id1703"), rows(again));
        assertEquals(6, count("SELECT COUNT(*) FROM friends"));
    }

    @Test
    public void hiddenFriendsOfADeletedUserShowNothing() {
        // VK gives no friend list of a deleted user: the scan stops with an empty list.
        signIn("token-hidden-1700", 1700);
        HiddenFriendsActivity screen = openHiddenFriends(1704);
        // Two calls, the account's and the user's, and no more: the scan ends there.
        StandIns.await(() -> friendsGets.get() == 2 && !loading(HiddenFriendsActivity.class));
        assertEquals(0, rows(screen).size());
        assertEquals(0, count("SELECT COUNT(*) FROM friends"));
    }

    @Test
    public void cacheAllMessagesStoresEveryDialogsHistoryAndAFinishedRowOpensItsStatistics() throws Exception {
        signIn("token-plain-1", 1);
        // The main screen keeps the account's user, as it does before any tool opens.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The cache screen is opened only once user 1 is in the user cache.
        StandIns.await(() -> UserUtils.getCachedUser(1) != null);
        MessagesCacheActivity screen = openMessagesCache();
        assertEquals("Cache all messages", screen.getSupportActionBar().getTitle().toString());
        // Waits for the load to end and for the four dialog rows.
        StandIns.await(() -> !loading(MessagesCacheActivity.class) && rows(screen).size() == 4);
        // The community's dialog is left out; chats show their titles.
        assertEquals(Arrays.asList("Dog park | 4 / 4", "Oleg Sokolov | 2 / 2", "Anna Smirnova | 2 / 2", "Old walks | 2 / 2"),
                rows(screen));
        // The messages are stored after the rows show, so the count is awaited rather than read at
        // once.
        StandIns.await(() -> count("SELECT COUNT(*) FROM messages") == 10);
        assertEquals(4, count("SELECT COUNT(*) FROM dialogs"));
        // Each of the four dialogs is finished: processed equals total in its stats row.
        assertEquals(4, count("SELECT COUNT(*) FROM message_stats WHERE processed = total"));
        assertEquals(1, count("SELECT COUNT(*) FROM users WHERE id = 3 AND first_name = 'Oleg'"));
        // A finished row shows its cloud icon and hides its progress bar.
        assertEquals(View.VISIBLE, rowViews(screen).get(0).findViewById(R.id.user_cloud).getVisibility());
        assertEquals(View.GONE, rowViews(screen).get(0).findViewById(R.id.progressBar).getVisibility());

        rowViews(screen).get(0).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageStatsActivity.class.getName(), chat.getComponent().getClassName());
        // The first row is the chat, whose peer id is 2000000001.
        assertEquals(2000000001, chat.getIntExtra("peer_id", 0));
        rowViews(screen).get(1).performClick();
        Intent oleg = shadowOf(screen).getNextStartedActivity();
        assertEquals(3, oleg.getIntExtra("peer_id", 0));
        MessageStatsActivity stats = Robolectric.buildActivity(MessageStatsActivity.class, oleg).setup().get();
        // The counts are read once the stats screen stops refreshing.
        StandIns.await(() -> !stats.refreshLayout.isRefreshing());
        assertEquals("Oleg Sokolov", stats.userName.getText().toString());
        assertEquals("2 of 2 messages counted, 1 sent, 1 received", stats.info.getText().toString());

        // Two new messages from Oleg: the next cache goes on from the two it has and fetches them.
        synchronized (standIns.stubs.data()) {
            // Adds two incoming messages, ids 12 and 13, from peer 3 with dates 1700100000 + id.
            org.json.JSONArray messages = standIns.stubs.data().optJSONArray("messages");
            for (int id = 12; id <= 13; id++) {
                messages.put(new org.json.JSONObject().put("id", id).put("peer_id", 3).put("from_id", 3)
                        .put("date", 1700100000 + id).put("text", "Walk at " + id).put("out", 0).put("attachments", new org.json.JSONArray()));
            }
        }
        MessagesCacheActivity again = openMessagesCache();
        // Oleg's row grows from 2 / 2 to 4 / 4, and the table from 10 messages to 12.
        StandIns.await(() -> !loading(MessagesCacheActivity.class) && rows(again).contains("Oleg Sokolov | 4 / 4"));
        assertEquals(12, count("SELECT COUNT(*) FROM messages"));
        assertEquals(2, count("SELECT COUNT(*) FROM messages WHERE id IN (12, 13)"));
    }

    @Test
    public void cacheAllMessagesKeepsEachDialogWithItsUserWhenAChatsSenderIsUnknown() throws Exception {
        signIn("token-plain-1", 1);
        // The newest message of "Dog park" comes from a user whom users.get does not give.
        synchronized (standIns.stubs.data()) {
            // Message 14 goes to the chat 2000000001 from user 9999.
            standIns.stubs.data().optJSONArray("messages").put(new org.json.JSONObject().put("id", 14).put("peer_id", 2000000001)
                    .put("from_id", 9999).put("date", 1700200000).put("text", "Hi all").put("out", 0).put("attachments", new org.json.JSONArray()));
        }
        MessagesCacheActivity screen = openMessagesCache();
        StandIns.await(() -> !loading(MessagesCacheActivity.class) && rows(screen).size() == 4);
        // The chat's row counts the new message, 4 + 1 = 5, and the rows keep their order.
        assertEquals(Arrays.asList("Dog park | 5 / 5", "Oleg Sokolov | 2 / 2", "Anna Smirnova | 2 / 2", "Old walks | 2 / 2"),
                rows(screen));
        rowViews(screen).get(1).performClick();
        // The second row still opens peer 3, so the rows and their peers did not shift.
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("peer_id", 0));
    }

    @Test
    public void offlineTheCachedDialogsShowAndAnUnfinishedOneDoesNotOpen() {
        signIn("token-plain-1", 1);
        MessagesCacheActivity first = openMessagesCache();
        StandIns.await(() -> !loading(MessagesCacheActivity.class) && rows(first).size() == 4);
        // The stats must be finished before one is changed, or the load could overwrite the
        // change.
        StandIns.await(() -> count("SELECT COUNT(*) FROM message_stats WHERE processed = total") == 4);
        // As if the load of Anna's dialog had stopped after one message.
        Elite.database().execSQL("UPDATE message_stats SET processed = 1 WHERE peer_id = 2");

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen finds no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MessagesCacheActivity screen = openMessagesCache();
        // Runs the main looper's pending work so the toast is posted and the rows are bound.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("No connection", ShadowToast.getTextOfLatestToast());
        List<String> rows = rows(screen);
        assertEquals(4, rows.size());
        // Only the rows' presence is checked, not their order.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Oleg Sokolov | 2 / 2", "Anna Smirnova | 1 / 2", "Dog park | 4 / 4")));

        // The row is found by its text, as the order is not asserted.
        View anna = rowViews(screen).get(rows.indexOf("Anna Smirnova | 1 / 2"));
        // An unfinished row, 1 of 2, shows its progress bar.
        assertEquals(View.VISIBLE, anna.findViewById(R.id.progressBar).getVisibility());
        anna.performClick();
        assertEquals("The dialog is still loading", ShadowToast.getTextOfLatestToast());
        // Clicking the unfinished row starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        rowViews(screen).get(rows.indexOf("Oleg Sokolov | 2 / 2")).performClick();
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("peer_id", 0));
    }
}
