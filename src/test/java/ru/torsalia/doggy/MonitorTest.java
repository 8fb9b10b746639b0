/*
 * Drives the monitor tool through Robolectric: MainActivity's tool list starts MonitorActivity,
 * that screen's request to start MonitorService is replayed by hand, and the service's
 * monitorThread then polls the long-poll data held by standIns.stubs. Every test starts from
 * cleared preferences, database tables and UserUtils.usersById, with an access token stored.
 * tearDown destroys any service still held and waits for its thread before stopping the stubs. The
 * tests check the foreground notification and the thread's lifetime, the rows the screen lists and
 * the events stored, and how the thread answers failed long-poll replies by changing its key or
 * ts.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.api.ApiClient;
import app.loader.UserUtils;
import ru.torsalia.doggy.api.model.LongPollEvent;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.doggy.service.MonitorService;
import stubs.LongPoll;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    /**
     * Built anew for each test; tearDown stops its stubs.
     */
    private StandIns standIns;
    /**
     * Null until runStartedService runs; tearDown only destroys a service that is still set here.
     */
    private ServiceController<MonitorService> service;

    @Before
    public void setUp() {
        // Preferences are wiped before the stubs are built and the token is written after, so no
        // account value from an earlier test is left.
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        ApiClient.putString("access_token", "token-plain-1");
        AppDatabase.database().clearAllTables();
        // The user cache is static and outlives a test, so it is emptied here or the friends test
        // would find users already known and not load them.
        UserUtils.usersById.clear();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (service != null) {
            service.destroy();
            // Waits at most 5000 ms; a thread still running after that does not fail the teardown.
            service.get().monitorThread.join(5000);
        }
        standIns.stubs.stop();
    }

    /** Opens the monitor from the main screen's tool list, as the user does. */
    private ActivityController<MonitorActivity> openFromToolList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row is found by the screen's class in TOOLS, not by a fixed position, and the next
        // line checks its label before clicking it.
        int position = java.util.Arrays.asList(MainActivity.TOOLS).indexOf(MonitorActivity.class);
        assertEquals(main.getString(R.string.item_monitor), main.tools.getAdapter().getItem(position));
        shadowOf(main.tools).performItemClick(position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MonitorActivity.class, intent).setup();
    }

    /** Runs the service that the screen started (Robolectric records a start but runs nothing). */
    private void runStartedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 are passed, as for a single start request.
        service = Robolectric.buildService(MonitorService.class, started).create().startCommand(0, 1);
    }

    private JSONObject longPoll() {
        // optJSONObject gives null when the data has no "longpoll" entry.
        return standIns.stubs.data().optJSONObject("longpoll");
    }

    private int storedEvents() {
        return AppDatabase.database().events().all().size();
    }

    /** The rows the monitor's list shows: "name | text | time". */
    private static List<String> rows(MonitorActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out the list at 480 by 4000 px makes it bind its children; only the
        // rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row joins its name, summary and time texts with " | ".
            rows.add(((TextView) row.findViewById(R.id.user_fullname)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.user_summary)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.text_time)).getText());
        }
        return rows;
    }

    @Test
    public void openingTheToolStartsTheForegroundServiceAndLeavingStopsIt() throws InterruptedException {
        ActivityController<MonitorActivity> screen = openFromToolList();
        assertEquals("Monitor", screen.get().getSupportActionBar().getTitle().toString());
        runStartedService();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Monitor", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(service.get().monitorThread.isAlive());

        // Leaving the screen must record a stop request for the same service.
        screen.pause().stop().destroy();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MonitorService.class.getName(), stopped.getComponent().getClassName());
        // The recorded stop destroys nothing, so the service is destroyed here and its thread
        // given five seconds to end.
        service.destroy();
        service.get().monitorThread.join(5000);
        assertFalse(service.get().monitorThread.isAlive());
        // Cleared so tearDown does not destroy the service a second time.
        service = null;
    }

    @Test
    public void friendsEventsAreShownNewestFirstWithTheirUsers() {
        MonitorActivity activity = openFromToolList().get();
        runStartedService();
        // online, offline, typing in a dialog and in a chat; the new message (code 4) is not monitored
        StandIns.await(() -> rows(activity).size() == 4);
        // Short time format in the default locale; the expected rows are built with it.
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        List<String> rows = rows(activity);
        // The typing rows are checked by their start only; their time is not asserted.
        assertTrue(rows.get(0), rows.get(0).startsWith("Pavel Kuznetsov | Typing in a chat | "));
        assertTrue(rows.get(1), rows.get(1).startsWith("Maria Volkova | Typing a message | "));
        // The older events come below the newer ones: this one's time is 100 seconds later than
        // the next row's.
        assertEquals("Oleg Sokolov | Offline | " + time.format(new Date(1700000200000L)), rows.get(2));
        assertEquals("Anna Smirnova | Online | " + time.format(new Date(1700000100000L)), rows.get(3));
        // the unknown users were loaded (users.get) and stored
        for (int id = 2; id <= 5; id++) assertNotNull(AppDatabase.database().users().byIdSync(id));

        // an event that comes while the screen is open goes on top, and ts moves on (nothing twice)
        long now = System.currentTimeMillis() / 1000 + 1;
        // Appends an update with code 8 for user -6; its time is in seconds, one past the current
        // second, and the row shows it as now * 1000 ms.
        LongPoll.add(standIns.stubs.data(), new JSONArray().put(8).put(-6).put(7).put(now));
        StandIns.await(() -> rows(activity).size() == 5);
        assertEquals("Elena Orlova | Online | " + time.format(new Date(now * 1000)), rows(activity).get(0));
        // Four earlier events plus this one: had the thread reread from an old ts, the count would
        // pass 5.
        assertEquals(5, storedEvents());
    }

    @Test
    public void failedAnswersGetANewKeyOrTsAsVkAsks() throws Exception {
        openFromToolList();
        runStartedService();
        StandIns.await(() -> storedEvents() == 4);
        JSONObject data = standIns.stubs.data();
        // The thread's key and ts fields are read directly to see what it changed.
        components.MonitorThread thread = service.get().monitorThread;

        // 2: the key expired; a new key, the same ts
        long ts = thread.ts;
        // Changes to the data are made while holding it, the same object the stubs answer from.
        synchronized (data) {
            longPoll().put("key", "lp-key-1501");
        }
        // A changed key makes the thread's old key fail; the thread must fetch the new one and
        // keep its ts.
        StandIns.await(() -> "lp-key-1501".equals(thread.key));
        assertEquals(ts, thread.ts);
        // A new event after the key change must still be stored (4 + 1 = 5).
        LongPoll.add(data, new JSONArray().put(9).put(-2).put(0).put(1700001000));
        StandIns.await(() -> storedEvents() == 5);

        // 3: the server lost the account; a new key and the server's ts (an event in between is lost)
        synchronized (data) {
            // With no key and ts set to base plus the update count, the server's ts lies past the
            // update added here, so a thread that resumes from it never gets that event.
            longPoll().remove("key");
            longPoll().getJSONArray("updates").put(new JSONArray().put(8).put(-7).put(7).put(1700001100));
            longPoll().put("ts", longPoll().getLong("base") + longPoll().getJSONArray("updates").length());
        }
        StandIns.await(() -> thread.key.startsWith("lp-key-new-"));
        LongPoll.add(data, new JSONArray().put(9).put(-3).put(0).put(1700001200));
        StandIns.await(() -> storedEvents() == 6);

        // 1: the history was cut; go on from the ts the answer gives
        long base;
        synchronized (data) {
            // Moving base 10 past every update and emptying the list means the thread's ts is
            // behind the history; it must take base as its new ts.
            base = longPoll().getLong("base") + longPoll().getJSONArray("updates").length() + 10;
            longPoll().put("base", base).put("updates", new JSONArray());
        }
        StandIns.await(() -> thread.ts == base);
        LongPoll.add(data, new JSONArray().put(8).put(-4).put(7).put(1700001300));
        StandIns.await(() -> storedEvents() == 7);

        List<Integer> users = new ArrayList<>();
        // Each stored event keeps its update as a JSON array; index 1 holds the user, so -7 there
        // would mean the skipped event came through.
        for (LongPollEvent e : AppDatabase.database().events().all()) users.add(new JSONArray(e.updates).getInt(1));
        assertFalse("the event lost with the account came", users.contains(-7));
        assertTrue(thread.isAlive());
    }
}
