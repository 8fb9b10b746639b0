/*
 * Tests the message statistics tool from start to finish: the conversation picker's paging and
 * search, counting a chat's history into tables of words, smiles, members and days, the stored
 * result and its reuse offline, sending the report to the chat, the ignore list, export, the
 * all-members screen with member removal, and the graphs. Each screen is built by Robolectric from
 * the intent the previous screen started, and tables are read from laid-out rows as "label count"
 * lines. setUp clears preferences, tables, UserUtils.usersById and Prefs.ignoredWords, because the
 * last two are static and would otherwise carry cached users and ignored words from one test into
 * the next. Expected counts follow the data of chat CHAT held by the stubs.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.loader.MessageStats;
import app.loader.Prefs;
import app.loader.UserUtils;
import ru.torsalia.doggy.db.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class MessageStatsTest {

    /** The chat of the data with 230 messages over four days (70 of them on the day that the page of 200 splits). */
    private static final int CHAT = 2000000011;

    /**
     * Created anew for each test in setUp; tearDown stops its stubs, and tests read their data to
     * check what was sent.
     */
    private StandIns standIns;

    @Before
    public void setUp() {
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        ApiClient.putString("access_token", "token-plain-1");
        ApiClient.putInt(1, "user_id");
        AppDatabase.database().clearAllTables();
        // Static state, kept between tests unless cleared.
        UserUtils.usersById.clear();
        Prefs.ignoredWords.clear();
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    /** Lays a list out on a screen-sized area so that its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // 480 by 800 pixels: only rows that fit become children, so rows reads just those, and
        // longer tables are checked with startsWith.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A table's rows as "label count" lines. */
    private static String rows(RecyclerView table) {
        laidOut(table);
        StringBuilder b = new StringBuilder();
        // Walks the laid-out children, not the adapter, so only rows on screen are included.
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // The label already holds the rank, e.g. "1. tomorrow", so a line reads "1. tomorrow
            // 57".
            b.append(((TextView) row.findViewById(R.id.textWord)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.textCount)).getText()).append('\n');
        }
        return b.toString();
    }

    /** The statistics of a peer as the picker opens them, counted to the end. */
    private MessageStatsActivity openStats(int peerId) {
        // Builds the intent the picker would send, with the tool id and the peer id, so the picker
        // can be skipped.
        Intent intent = new Intent().putExtra("id", MainActivity.statsToolId).putExtra("peer_id", peerId);
        MessageStatsActivity stats = Robolectric.buildActivity(MessageStatsActivity.class, intent).setup().get();
        // Counting is done when refreshing has stopped and the words table has an adapter.
        StandIns.await(() -> !stats.refreshLayout.isRefreshing() && stats.words.getAdapter() != null);
        return stats;
    }

    @Test
    public void pickerPagesSearchesAndOpensTheStatisticsOfTheTappedConversation() {
        // Here the statistics tool is opened through the main screen, so the picker is built from
        // the intent it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.tools).performItemClick(MainActivity.statsToolId);
        DialogsChoiceActivity picker = Robolectric.buildActivity(DialogsChoiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StandIns.await(() -> picker.adapter != null);
        // The first load shows exactly one page.
        assertEquals(DialogsChoiceActivity.PAGE_SIZE, picker.adapter.getItemCount());

        int total = conversations();
        // Each scroll to the bottom loads the next page; the loop waits for the count to grow and
        // stops once all conversations are shown.
        while (picker.adapter.getItemCount() < total) {
            int shown = picker.adapter.getItemCount();
            laidOut(picker.recyclerView).scrollBy(0, 100000);
            StandIns.await(() -> picker.adapter.getItemCount() > shown);
        }
        assertEquals(total, picker.adapter.getItemCount());
        // After the last page, the loader reports that nothing more is left.
        assertFalse(picker.loader.hasMore);

        // The search keeps only conversations whose title matches, here just one.
        picker.onQueryTextChange("stats");
        RecyclerView list = laidOut(picker.recyclerView);
        assertEquals(1, list.getChildCount());
        assertEquals("Dog stats", ((TextView) list.getChildAt(0).findViewById(R.id.user_fullname)).getText().toString());
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(picker).getNextStartedActivity();
        assertEquals(MessageStatsActivity.class.getName(), opened.getComponent().getClassName());
        // The picker passes the chat's peer id on to the statistics screen.
        assertEquals(CHAT, opened.getIntExtra("peer_id", 0));
    }

    @Test
    public void statisticsCountEveryPageIntoTheTablesAndStoreTheHistory() {
        MessageStatsActivity stats = openStats(CHAT);

        // 39 sent plus 191 received make the 230 counted messages.
        assertEquals("230 of 230 messages counted, 39 sent, 191 received", stats.info.getText().toString());
        // The words table is longer than one screen, so only its start is checked.
        assertTrue(rows(stats.words).startsWith("1. tomorrow 57\n2. bim 56\n3. park 55\n"));
        assertEquals("1. \ud83d\udc36 46\n2. \ud83d\ude00 33\n", rows(stats.smiles));
        // The member counts add up to the total: 92 + 61 + 39 + 28 + 10 = 230.
        assertEquals("1. Boris Belov 92\n2. Vera Lisina 61\n3. Ivan Petrov 39\n4. Gleb Titov 28\n5. Nina Zueva 10\n",
                rows(stats.members));
        // the day of 70 messages is split by the page of 200: 30 on the first page, 40 on the second
        String days = rows(stats.days);
        // The day is given as a day number multiplied by 86400000 milliseconds per day; the top
        // day has 100 messages.
        assertTrue(days, days.startsWith("1. " + java.text.DateFormat.getDateInstance().format(19679 * 86400000L) + " 100"));
        assertTrue(days, days.contains("2. " + java.text.DateFormat.getDateInstance().format(19680 * 86400000L) + " 70"));

        // The counted totals are also stored per peer in the database.
        MessageStats stored = AppDatabase.database().messageStats().byPeer(CHAT);
        assertEquals(230, stored.processed);
        assertEquals(7, stored.attachments);
        assertEquals(2048, stored.docsSize);
        assertEquals(65, stored.callsDuration);
        assertEquals(7, stored.voicesDuration);
        // Each of the 230 fetched messages is stored for the peer.
        assertEquals(230, AppDatabase.database().messages().cursorByPeer(CHAT).getCount());
    }

    @Test
    public void offlineTheStoredStatisticsShowWithTheNoticeAndAnEmptyChatShowsEmptyTables() {
        // The first, online opening counts and stores the statistics.
        openStats(CHAT).finish();
        ConnectivityManager manager = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the screen treats the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        MessageStatsActivity offline = openStats(CHAT);
        // Offline, the stored statistics are shown with a toast notice.
        assertEquals(AppContext.context.getString(R.string.offline_notice), ShadowToast.getTextOfLatestToast());
        assertEquals("230 of 230 messages counted, 39 sent, 191 received", offline.info.getText().toString());
        assertTrue(rows(offline.members).startsWith("1. Boris Belov 92\n"));

        // Peer 7 has no messages, so the tables stay empty and the progress bar is hidden.
        MessageStatsActivity empty = openStats(7);
        assertEquals(0, empty.words.getAdapter().getItemCount());
        assertEquals(0, empty.members.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.progressBar.getVisibility());
    }

    @Test
    public void theReportGoesToTheChatWithThePoweredByLine() throws Exception {
        MessageStatsActivity stats = openStats(CHAT);
        // The menu item asks for confirmation before the report is sent.
        shadowOf(stats).clickMenuItem(R.id.item_send_analysis);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The success toast marks the end of sending.
        StandIns.await(() -> stats.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));

        JSONArray messages = standIns.stubs.data().getJSONArray("messages");
        // The sent report is the last message added to the data.
        JSONObject sent = messages.getJSONObject(messages.length() - 1);
        assertEquals(CHAT, sent.getInt("peer_id"));
        // Marked as outgoing, since the account sent it.
        assertEquals(1, sent.getInt("out"));
        String text = sent.getString("text");
        // The report starts with the info line, a blank line, then sections such as "Top members"
        // whose lines read "rank. name: count".
        assertTrue(text, text.startsWith("230 of 230 messages counted, 39 sent, 191 received\n\nTop members\n1. Boris Belov: 92\n"));
        assertTrue(text, text.contains("Top words\n1. tomorrow: 57\n"));
        assertTrue(text, text.endsWith("\nPowered by Doggy Scripts"));
    }
    @Test
    public void ignoredWordsLeaveTheWordsTableAndCanBeDeleted() {
        MessageStatsActivity stats = openStats(CHAT);
        shadowOf(stats).clickMenuItem(R.id.item_ignore_list);
        MessageIgnoreList list = Robolectric.buildActivity(MessageIgnoreList.class,
                shadowOf(stats).getNextStartedActivity()).setup().get();
        // "Tomorrow" is added with a capital letter; the stored set below shows it lowercased.
        for (String word : new String[]{"Tomorrow", "and"}) {
            list.fab.performClick();
            AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextView) input.findViewById(R.id.input)).setText(word);
            input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the work the dialog posted to the main looper before the next word is added.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        list.fab.performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) again.findViewById(R.id.input)).setText("AND");
        assertEquals(list.getString(R.string.error_text_alreary_in_list),
                ((com.google.android.material.textfield.TextInputLayout) again.findViewById(R.id.input_layout)).getError().toString());
        again.dismiss();
        // Words are stored lowercased in preferences under msg_ignore_list.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("tomorrow", "and")),
                AppContext.preferences.getStringSet("msg_ignore_list", null));

        laidOut(list.recycler);
        // Row 1 is "and", the second word added.
        View andRow = list.recycler.getChildAt(1);
        assertEquals("and", ((TextView) andRow.findViewById(R.id.word_text)).getText().toString());
        // Deleting removes the word from both the stored set and the list.
        andRow.findViewById(R.id.word_delete).performClick();
        assertEquals(java.util.Collections.singleton("tomorrow"), AppContext.preferences.getStringSet("msg_ignore_list", null));
        assertEquals(1, list.adapter.getItemCount());

        // Counting again leaves out "tomorrow", while "and" is no longer ignored and shows with
        // 52.
        stats.refresh();
        StandIns.await(() -> !stats.refreshLayout.isRefreshing());
        assertTrue(rows(stats.words).startsWith("1. bim 56\n2. park 55\n3. and 52\n"));
    }

    @Test
    public void exportWritesTheStoredHistoryToTheDownloadFolder() throws Exception {
        MessageStatsActivity stats = openStats(CHAT);
        stats.imageDownload.performClick();
        AlertDialog formats = (AlertDialog) ShadowDialog.getLatestDialog();
        // Format 0 writes a JSON file; its name uses 11, which is CHAT minus 2000000000.
        shadowOf(formats.getListView()).performItemClick(0);
        java.io.File file = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "Chat 11.json");
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        String json = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        // Splitting on the peer field gives one piece more than the number of matches, so 231
        // pieces means 230 stored messages.
        assertEquals(230, json.split("\"peer_id\": " + CHAT).length - 1);
        assertTrue(json.contains("\"id\": 3279"));
        // Once saved, a snackbar's action opens the Download folder.
        StandIns.await(() -> stats.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        stats.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(android.net.Uri.fromFile(file.getParentFile()), shadowOf(stats).getNextStartedActivity().getData());

        stats.imageDownload.performClick();
        // Format 2 writes a text transcript named "(exp)".
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        String chat = new String(java.nio.file.Files.readAllBytes(new java.io.File(file.getParentFile(), "Chat 11 (exp).txt").toPath()), "UTF-8");
        // The bracket is escaped because split takes a regular expression; one match for each of
        // Boris Belov's 92 messages.
        assertEquals(92, chat.split("Boris Belov \\(").length - 1);
    }

    @Test
    public void allMembersShowTheirCountsHighlightCurrentOnesAndOneIsRemoved() throws Exception {
        MessageStatsActivity stats = openStats(CHAT);
        // The expand button opens the all-members screen with the same counts.
        stats.findViewById(R.id.img_expand).performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(stats).getNextStartedActivity()).setup().get();
        assertEquals("1. Boris Belov 92\n2. Vera Lisina 61\n3. Ivan Petrov 39\n4. Gleb Titov 28\n5. Nina Zueva 10\n",
                rows(more.recyclerView));
        // the chat's members (the owner first in the data, then 1) in one colour, Nina Zueva who left in another
        for (RecyclerView table : new RecyclerView[]{laidOut(stats.members), more.recyclerView}) {
            int member = ((TextView) table.getChildAt(3).findViewById(R.id.textWord)).getCurrentTextColor();
            assertEquals(member, ((TextView) table.getChildAt(0).findViewById(R.id.textWord)).getCurrentTextColor());
            assertTrue(member != ((TextView) table.getChildAt(4).findViewById(R.id.textWord)).getCurrentTextColor());
        }

        more.onQueryTextChange("Gleb");
        assertEquals("1. Gleb Titov 28\n", rows(more.recyclerView));
        more.recyclerView.getChildAt(0).performClick();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // Action 1 removes the member from the chat, and a toast names the removed id.
        shadowOf(actions.getListView()).performItemClick(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIns.await(() -> "1102 kicked from chat".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray chats = standIns.stubs.data().getJSONArray("chats");
        for (int i = 0; i < chats.length(); i++) {
            // The data keeps chats by id, here 11, which is CHAT minus 2000000000.
            if (chats.getJSONObject(i).getLong("id") == CHAT - 2000000000L) {
                assertTrue(chats.getJSONObject(i).getJSONArray("kicked").toString().contains("1102"));
            }
        }
    }

    @Test
    public void aMemberRemovedFromAllMembersLeavesTheOthersHighlighted() throws Exception {
        // "Dog park" is the account's chat: Ivan (the account), Anna, Oleg and Pavel.
        MessageStatsActivity stats = openStats(2000000001);
        stats.findViewById(R.id.img_expand).performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(stats).getNextStartedActivity()).setup().get();
        more.onQueryTextChange("Anna");
        laidOut(more.recyclerView).getChildAt(0).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        // Anna is removed; her id is 2.
        StandIns.await(() -> "2 kicked from chat".equals(ShadowToast.getTextOfLatestToast()));

        // An empty query shows all members again.
        more.onQueryTextChange("");
        java.util.Map<String, Integer> colours = new java.util.HashMap<>();
        laidOut(more.recyclerView);
        for (int i = 0; i < more.recyclerView.getChildCount(); i++) {
            TextView word = more.recyclerView.getChildAt(i).findViewById(R.id.textWord);
            // The rank prefix is stripped so the map is keyed by name.
            colours.put(word.getText().toString().replaceAll("^\\d+\\. ", ""), word.getCurrentTextColor());
        }
        assertEquals(colours.get("Oleg Sokolov"), colours.get("Ivan Petrov"));
        assertEquals(colours.get("Oleg Sokolov"), colours.get("Pavel Kuznetsov"));
        // After removal Anna no longer has the colour of the remaining members.
        assertTrue(colours.toString(), !colours.get("Oleg Sokolov").equals(colours.get("Anna Smirnova")));
    }

    /** The conversations in the stand-in's data: the peers with messages. */
    private int conversations() {
        // Reads while holding the data object's lock, the same object other code may lock while
        // changing it.
        synchronized (standIns.stubs.data()) {
            JSONArray messages = standIns.stubs.data().optJSONArray("messages");
            java.util.Set<Long> peers = new java.util.HashSet<>();
            // The set keeps each peer once, so its size is the number of conversations.
            for (int i = 0; i < messages.length(); i++) peers.add(messages.optJSONObject(i).optLong("peer_id"));
            return peers.size();
        }
    }
    @Test
    public void graphsShowMessagesPerDayAndTheMembersShares() {
        MessageStatsActivity stats = openStats(CHAT);
        shadowOf(stats).clickMenuItem(R.id.item_graphs);
        MessageGraphActivity graphs = Robolectric.buildActivity(MessageGraphActivity.class,
                shadowOf(stats).getNextStartedActivity()).setup().get();

        com.github.mikephil.charting.data.LineDataSet days = graphs.chartMessages.getData().getDataSetByIndex(0);
        // One point per day: four days, as noted on CHAT.
        assertEquals(4, days.getEntryCount());
        // Point 1 is the top day of the days table, with 100 messages.
        assertEquals(19679, days.getEntryForIndex(1).getX(), 0);
        assertEquals(100, days.getEntryForIndex(1).getY(), 0);
        assertEquals(graphs.blueColor, days.getColor());
        // The axis label for a day number is the same date the days table shows.
        assertEquals(java.text.DateFormat.getDateInstance().format(19679 * 86400000L),
                graphs.chartMessages.getXAxis().getValueFormatter().getFormattedValue(19679));

        com.github.mikephil.charting.data.PieDataSet members = graphs.chartMembers.getData().getDataSetByIndex(0);
        // The pie and its legend list the 5 members in table order, from Boris Belov down to Nina
        // Zueva.
        assertEquals(5, members.getEntryCount());
        assertEquals("Boris Belov", members.getEntryForIndex(0).getLabel());
        assertEquals(92, members.getEntryForIndex(0).getValue(), 0);
        assertEquals(5, graphs.chatLegend.getChildCount());
        assertEquals("Nina Zueva", ((TextView) graphs.chatLegend.getChildAt(4)).getText().toString());
        // The members card is visible because this chat has members to show.
        assertEquals(View.VISIBLE, graphs.cardMembers.getVisibility());
    }
}
