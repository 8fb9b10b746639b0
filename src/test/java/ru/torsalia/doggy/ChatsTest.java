/*
 * Robolectric tests for the chat tools: restoring chats the account was in, each chat's options,
 * chat member lists and community member lists. setUp builds a fresh MainActivity after wiping
 * preferences and the database and storing an access token and user id 1. Each test taps a tool,
 * follows the started Intent into the next screen with open, and waits with StandIns.await for
 * asynchronous loads. Assertions read the rendered rows through rows and row, which force a layout
 * so child views exist, and read the JSON held by standIns.stubs, which the screens' requests
 * change.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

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

import app.actions.ChatListFragment;
import app.api.ApiClient;
import ru.torsalia.doggy.db.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class ChatsTest {

    /**
     * Rebuilt in every setUp; its stubs' data() is the JSON that chat() reads and some tests edit
     * directly, and tearDown stops the stubs after each test.
     */
    private StandIns standIns;
    /**
     * Built last in setUp; openTool taps its tools list and reads the Intent it starts, so every
     * screen in these tests is reached from here.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Wiped first so a previous test's token or flags cannot leak in; commit() writes
        // synchronously, so the clear lands before the puts below.
        ApiClient.preferences().edit().clear().commit();
        // Stored after the clear, so this flag is present in every test regardless of earlier
        // runs.
        ApiClient.putBoolean("alert_chat_restore", true);
        standIns = new StandIns();
        // User id 1 is the member id the tests look for in the chat JSON, for example in the
        // "left", "kicked" and "members" arrays.
        ApiClient.putString("access_token", "token-plain-1");
        ApiClient.putInt(1, "user_id");
        // Emptied so rows cached by an earlier test cannot show up in the lists checked here.
        AppDatabase.database().clearAllTables();
        // setup() drives the activity through create, start and resume, so main.tools exists and
        // can take clicks.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    /** Taps a tool on the main screen and starts the screen it asks for. */
    private <T extends Activity> T openTool(int tool, Class<T> screen) {
        // The tool argument is a list position, not an id: 1 opens the chats screen in openChats.
        shadowOf(main.tools).performItemClick(tool);
        return open(main, screen);
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Pops the Intent the tap started; if the tap started nothing this is null and the test
        // fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the tap asked for a different screen than the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with that same Intent hands its extras to the new screen, as a real launch
        // would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Each row's name and summary, "name | summary". */
    private static List<String> rows(RecyclerView list) {
        // A zero spec is UNSPECIFIED, then layout forces 1000 x 10000 px; the layout is what makes
        // the RecyclerView create child views, and only rows laid out inside that height are
        // listed.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Joins the two texts as "name | summary", the form the tests compare against, for
            // example "Dog park | id1 • admin".
            rows.add(((TextView) row.findViewById(R.id.user_fullname)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.user_summary)).getText());
        }
        return rows;
    }

    private static View row(RecyclerView list, String name) {
        // Called only for its layout side effect, so the children below exist.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Exact, case-sensitive match on the name; with duplicate names the first row wins.
            if (((TextView) row.findViewById(R.id.user_fullname)).getText().toString().equals(name)) return row;
        }
        // The message lists the rows that were present, to show what the list held instead.
        throw new AssertionError(name + " not in " + rows(list));
    }

    /** Waits for the error dialog with this text. */
    private static void awaitError(String text) {
        StandIns.await(() -> {
            // The latest dialog may still be null or lack a message view while the request runs,
            // so both cases just keep the wait going.
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && text.equals(String.valueOf(message.getText()));
        });
    }

    private JSONObject chat(int id) {
        // Linear search that returns the live JSONObject, so edits through it change the stub
        // data; null when no chat has that id.
        JSONArray chats = standIns.stubs.data().optJSONArray("chats");
        for (int i = 0; i < chats.length(); i++) {
            if (chats.optJSONObject(i).optInt("id") == id) return chats.optJSONObject(i);
        }
        return null;
    }

    private ChatsActivity openChats() {
        // Position 1 in the tools list is the chats tool.
        ChatsActivity chats = openTool(1, ChatsActivity.class);
        // The second tab reads "3 left" once the scan is done; the first test shows those three
        // are the chats marked deleted.
        StandIns.await(() -> chats.tabs.getTabAt(1).getText().toString().equals("3 left"));
        return chats;
    }

    private static ChatListFragment tab(ChatsActivity chats, int position) {
        // Fragments by pager position: 0 lists all the account's chats, 1 only the deleted ones,
        // as the first test asserts.
        return (ChatListFragment) chats.pagerAdapter.fragments.get(position);
    }

    /** Taps a chat's row and picks an item of its options. */
    private static void chatOption(ChatListFragment tab, String title, int option) {
        // Tapping a chat row opens an options dialog titled with the chat's name; the title check
        // proves the right row was hit.
        row(tab.recyclerView, title).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) options.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Option 0 opens the chat and option 1 returns the account to it, as the tests below use
        // them.
        shadowOf(options.getListView()).performItemClick(option);
        StandIns.await(() -> true);
    }

    @Test
    public void restoreChatsScansChatIdsUntilErrorAndTabsTheDeletedOnes() {
        ChatsActivity chats = openChats();
        // ids 1 to 1000 end in error 100 at 6; ids 1 to 5 are the account's chats
        assertEquals("5 chats", chats.tabs.getTabAt(0).getText().toString());
        // Each summary is "id" plus the chat id, a bullet, and the account's role and states; the
        // deleted tab shows exactly the rows marked deleted, in the same order.
        assertEquals(List.of("Dog park | id1 \u2022 admin", "Old walks | id2 \u2022 left",
                "Puppy training | id3 \u2022 kicked, deleted", "Weekend trips | id4 \u2022 admin, deleted",
                "Cat sitters | id5 \u2022 left, deleted"), rows(tab(chats, 0).recyclerView));
        assertEquals(List.of("Puppy training | id3 \u2022 kicked, deleted", "Weekend trips | id4 \u2022 admin, deleted",
                "Cat sitters | id5 \u2022 left, deleted"), rows(tab(chats, 1).recyclerView));
    }

    @Test
    public void chatOptionsOpenTheChatAndReturnToALeftChat() {
        ChatsActivity chats = openChats();
        chatOption(tab(chats, 1), "Cat sitters", 0);
        // Option 0 starts a view Intent whose data is the chat's link, built from chat id 5.
        assertEquals("https://vk.com/im?sel=c5", shadowOf(chats).getNextStartedActivity().getDataString());

        chatOption(tab(chats, 1), "Cat sitters", 1);
        StandIns.await(() -> "You are back in the chat".equals(ShadowToast.getTextOfLatestToast()));
        // Returning removes account id 1 from the chat's "left" array and adds it to "members".
        assertFalse(chat(5).optJSONArray("left").toString().contains("1"));
        assertTrue(chat(5).optJSONArray("members").toString().contains("{\"member_id\":1,"));
        JSONArray messages = standIns.stubs.data().optJSONArray("messages");
        // The newest stored message is the one the return sends; its peer 2000000005 is chat 5 in
        // the chat range above 2000000000, and its text is a single dot.
        JSONObject sent = messages.optJSONObject(messages.length() - 1);
        assertEquals(2000000005L, sent.optLong("peer_id"));
        assertEquals(".", sent.optString("text"));
    }

    @Test
    public void chatOptionsTellOfAChatStillInTheConversationsAndOfAKickedAccount() {
        ChatsActivity chats = openChats();
        chatOption(tab(chats, 0), "Dog park", 1);
        // The chat is current (tab 0, role admin, not deleted), so returning is refused with a
        // toast and no request.
        assertEquals("You has already in chat", ShadowToast.getTextOfLatestToast());

        // Cleared so the null check at the end proves the second option raised no toast.
        ShadowToast.reset();
        chatOption(tab(chats, 1), "Puppy training", 1);
        // A kicked account gets an error dialog, and the data still lists id 1 in "kicked".
        awaitError("You don't have access to this chat");
        assertTrue(chat(3).optJSONArray("kicked").toString().contains("1"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Message statistics' conversation list, from which a long tap opens a row's members. */
    private DialogsChoiceActivity openConversations() {
        DialogsChoiceActivity dialogs = openTool(MainActivity.statsToolId, DialogsChoiceActivity.class);
        // The adapter is set only after the conversation list arrives, so this waits for the load.
        StandIns.await(() -> dialogs.adapter != null);
        return dialogs;
    }

    @Test
    public void chatMembersShowWhoInvitedThemAndTheAdminRemovesOne() {
        DialogsChoiceActivity dialogs = openConversations();
        // performLongClick returns true only if a listener handled it, here the one that opens the
        // chat's members.
        assertTrue(row(dialogs.recyclerView, "Dog park").performLongClick());
        MembersActivity members = open(dialogs, MembersActivity.class);
        StandIns.await(() -> members.recyclerView.getAdapter() != null);
        // Each summary names the member's inviter resolved to a full name; the chat's admin reads
        // "Chat admin" instead.
        assertEquals(List.of("Ivan Petrov | Chat admin", "Anna Smirnova | Invited by Ivan Petrov",
                "Oleg Sokolov | Invited by Anna Smirnova", "Pavel Kuznetsov | Invited by Ivan Petrov"),
                rows(members.recyclerView));

        // The close icon on a row removes that member; the wait ends when the adapter holds 3
        // rows.
        row(members.recyclerView, "Pavel Kuznetsov").findViewById(R.id.imageClose).performClick();
        StandIns.await(() -> members.recyclerView.getAdapter().getItemCount() == 3);
        assertFalse(rows(members.recyclerView).toString().contains("Pavel"));
        // In the data, member 5 moves from "members" to "kicked".
        assertFalse(chat(1).optJSONArray("members").toString().contains("\"member_id\":5"));
        assertTrue(chat(1).optJSONArray("kicked").toString().contains("5"));
    }

    @Test
    public void aMemberSeesTheMembersInvitedByACommunityWithACloseOnlyOnThoseHeInvited() throws Exception {
        // In "Dog stats" the account is a member; Vera was brought in by a community's bot.
        chat(11).optJSONArray("members").optJSONObject(2).put("invited_by", -10);
        // A static cache of users that outlives each test; clearing it makes names load again from
        // the edited data.
        app.loader.UserUtils.usersById.clear();
        DialogsChoiceActivity dialogs = openConversations();
        row(dialogs.recyclerView, "Dog stats").performLongClick();
        MembersActivity members = open(dialogs, MembersActivity.class);
        StandIns.await(() -> members.recyclerView.getAdapter() != null);
        assertEquals(List.of("Boris Belov | Chat admin", "Ivan Petrov | Invited by Boris Belov",
                "Vera Lisina | @id1101", "Gleb Titov | Invited by Ivan Petrov"), rows(members.recyclerView));
        // The close icon is hidden on the community-invited row and shown on a row invited by
        // another member, per the test's name the one the account invited.
        assertEquals(View.GONE, row(members.recyclerView, "Vera Lisina").findViewById(R.id.imageClose).getVisibility());
        assertEquals(View.VISIBLE, row(members.recyclerView, "Gleb Titov").findViewById(R.id.imageClose).getVisibility());
    }

    @Test
    public void aRemovalTheServerRefusesLeavesTheMember() {
        DialogsChoiceActivity dialogs = openConversations();
        row(dialogs.recyclerView, "Dog park").performLongClick();
        MembersActivity members = open(dialogs, MembersActivity.class);
        StandIns.await(() -> members.recyclerView.getAdapter() != null);
        // Oleg leaves the chat while the list is open
        chat(1).optJSONArray("members").remove(2);

        // The member was removed from the data above, so the removal request fails with this
        // error.
        row(members.recyclerView, "Oleg Sokolov").findViewById(R.id.imageClose).performClick();
        awaitError("User not found in chat");
        // A refused removal keeps all 4 rows, since the row is dropped only on success.
        assertEquals(4, members.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void communityMembersWithTheirCountRefreshAndSearch() throws Exception {
        DialogsChoiceActivity dialogs = openConversations();
        assertTrue(row(dialogs.recyclerView, "Puppy News").performLongClick());
        GroupMembersActivity group = open(dialogs, GroupMembersActivity.class);
        // Waits both for the member list and for the refresh spinner to stop, so the subtitle
        // already holds the count.
        StandIns.await(() -> group.members != null && !group.refreshLayout.isRefreshing());
        assertEquals("4", group.getSupportActionBar().getSubtitle().toString());
        assertEquals(List.of("Ivan Petrov | @ivan.petrov", "Maria Volkova | @maria.volkova",
                "Pavel Kuznetsov | @id5", "Elena Orlova | @elena.orlova"), rows(group.recycler));

        // Sergey joins Puppy News
        standIns.stubs.data().optJSONArray("groups").optJSONObject(1).optJSONArray("members").put(7);
        // Called directly, as a pull-to-refresh would; the member added to the data raises the
        // count from 4 to 5.
        group.onRefresh();
        StandIns.await(() -> "5".equals(String.valueOf(group.getSupportActionBar().getSubtitle())));

        assertNotNull(group.searchView);
        // submit false filters as typed; one of the two matches holds "or" only with a capital
        // letter or in its screen name, so the filter either ignores case or also searches screen
        // names.
        group.searchView.setQuery("or", false);
        assertEquals(List.of("Elena Orlova | @elena.orlova", "Sergey Morozov | @s.morozov"), rows(group.recycler));
    }
}
