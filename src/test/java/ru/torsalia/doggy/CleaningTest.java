/*
 * Robolectric tests for the cleaning tools: deleting conversations, leaving communities, removing
 * deleted or banned friends, and cancelling outgoing friend requests or banning their users. Each
 * test opens its screen from a fresh MainActivity by the screen's index in MainActivity.TOOLS,
 * waits with StandIns.await for the asynchronous load, then taps rows and menu items. Results are
 * checked both in the lists, which row lays out at a fixed 480 x 2000 px, and in the JSON from
 * standIns.stubs.data(), whose helpers hold the object's lock while they read it. setUp clears
 * preferences, the database and the data's "update" entry and stores a token and user id 1;
 * tearDown stops the stubs.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.db.AppDatabase;
import stubs.BillingHost;
import ui.FriendsFragment;

/** The cleaning tools: dialogs, groups, deleted and banned friends, outgoing friend requests. */
@RunWith(RobolectricTestRunner.class)
public class CleaningTest {

    private StandIns standIns;
    /**
     * The same object as standIns.stubs.data(), so edits by the tests and by handled requests are
     * both visible through it.
     */
    private JSONObject data;

    @Before
    public void setUp() {
        // commit() is synchronous, so the wipe finishes before the token and user id below are
        // stored.
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        data = standIns.stubs.data();
        data.remove("update");
        ApiClient.putString("access_token", "token-plain-1");
        ApiClient.putInt(1, "user_id");
        AppDatabase.database().clearAllTables();
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    /** Opens a tool from the main screen's list as a user would. */
    private static <T extends Activity> T open(Class<T> screen) {
        // Each call builds a new MainActivity, so tests that open twice get two launches.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clicked position is the class's index in TOOLS, so that array's order must match the
        // order of the tools list.
        shadowOf(main.tools).performItemClick(Arrays.asList(MainActivity.TOOLS).indexOf(screen));
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Exact specs give the same layout on every run; only positions that fit in the 2000 px
        // height get a view, and findViewByPosition returns null for the rest.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.user_fullname)).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Walks every adapter item, so it relies on the whole list fitting in the laid-out height.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(name(list, i));
        return names;
    }

    /**
     * A deleted conversation leaves no message with its peer id, so false here means the delete
     * reached the data.
     */
    private boolean hasMessagesWith(long peerId) {
        synchronized (data) {
            JSONArray messages = data.optJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                if (messages.optJSONObject(i).optLong("peer_id") == peerId) return true;
            }
            return false;
        }
    }

    private boolean listed(String key, String owner, long id) {
        synchronized (data) {
            // Looks up data[key][owner], an id array keyed by the owner's id as a string; for
            // example listed("friends", "1", 801) asks whether 801 is in user 1's friends. A
            // missing owner array yields false.
            JSONArray ids = data.optJSONObject(key).optJSONArray(owner);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (ids.optLong(i) == id) return true;
            }
            return false;
        }
    }

    private List<Long> groupMembers(long groupId) {
        synchronized (data) {
            JSONArray groups = data.optJSONArray("groups");
            List<Long> members = new ArrayList<>();
            for (int i = 0; i < groups.length(); i++) {
                JSONArray ids = groups.optJSONObject(i).optJSONArray("members");
                // The group-id test sits in the loop condition, so only the matching group adds
                // its ids; an unknown id gives an empty list.
                for (int j = 0; groups.optJSONObject(i).optLong("id") == groupId && j < ids.length(); j++) members.add(ids.optLong(j));
            }
            return members;
        }
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void dialogsLoadInPagesAndTheSelectedOnesAreDeleted() {
        DialogsCleanActivity activity = open(DialogsCleanActivity.class);
        // total counts distinct peers with messages and chats only those above 2000000000, so both
        // follow whatever the data holds.
        int total = peers(false), chats = peers(true);
        // Guards that the wait below only passes once more than 200 conversations are all listed.
        assertTrue(total > 200);
        StandIns.await(() -> activity.dialogs != null && activity.dialogs.getItemCount() == total);
        // The subtitle's counts come from the loaded list; unread stays 0 with this data.
        assertEquals("total: " + total + " | chats: " + chats + " | unread: 0", activity.getSupportActionBar().getSubtitle().toString());
        assertEquals("Oleg Sokolov", name(activity.recyclerView, position(activity, 3)));

        // Taps toggle selection of peers 3 and 2; the delete menu item turns visible once
        // something is selected.
        row(activity.recyclerView, position(activity, 3)).performClick();
        row(activity.recyclerView, position(activity, 2)).performClick();
        StandIns.await(() -> activity.toolbar.getMenu().findItem(R.id.item_unsubscribe).isVisible());
        assertEquals(2, activity.dialogs.getSelectedCount());
        assertEquals(View.VISIBLE, row(activity.recyclerView, position(activity, 2)).findViewById(R.id.user_checked).getVisibility());
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_unsubscribe, 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress maximum equals the number of selected conversations, here 2.
        assertEquals(2, progress.getMax());
        // Done when the progress dialog closes and the list has shrunk by the two deleted peers.
        StandIns.await(() -> !progress.isShowing() && activity.dialogs != null && activity.dialogs.getItemCount() == total - 2);
        assertEquals(2, progress.getProgress());
        assertFalse(hasMessagesWith(3));
        assertFalse(hasMessagesWith(2));
        // -1 from position means the conversation is gone from the adapter, not just unselected.
        assertEquals(-1, position(activity, 3));
        assertEquals(-1, position(activity, 2));

        // Total drops by two while the chat count stays, since both deleted peers are below
        // 2000000000.
        assertEquals("total: " + (total - 2) + " | chats: " + chats + " | unread: 0", activity.getSupportActionBar().getSubtitle().toString());

        // A long tap selects every remaining row, so the count equals total - 2.
        row(activity.recyclerView, 5).performLongClick();
        assertEquals(total - 2, activity.dialogs.getSelectedCount());
        assertEquals(View.VISIBLE, row(activity.recyclerView, 0).findViewById(R.id.user_checked).getVisibility());
    }

    @Test
    public void aConversationTheStandInRefusesStopsTheCleanWithItsError() {
        DialogsCleanActivity activity = open(DialogsCleanActivity.class);
        int total = peers(false);
        StandIns.await(() -> activity.dialogs != null && activity.dialogs.getItemCount() == total);
        // Peer 2000000001 is selected first, so the clean meets it before peer 3.
        row(activity.recyclerView, position(activity, 2000000001)).performClick();
        row(activity.recyclerView, position(activity, 3)).performClick();
        // the first selected conversation is deleted elsewhere before the clean starts
        synchronized (data) {
            JSONArray messages = data.optJSONArray("messages");
            // Walks backwards so remove(i) never shifts an unvisited message into an index already
            // passed.
            for (int i = messages.length() - 1; i >= 0; i--) {
                if (messages.optJSONObject(i).optLong("peer_id") == 2000000001L) messages.remove(i);
            }
        }
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_unsubscribe, 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Waits until an error dialog has replaced the progress dialog and the list is one
        // shorter, the conversation whose messages were removed.
        StandIns.await(() -> !progress.isShowing() && ShadowDialog.getLatestDialog() != progress
                && activity.dialogs != null && activity.dialogs.getItemCount() == total - 1);
        assertEquals("Contact not found", message(ShadowDialog.getLatestDialog()));
        // Progress 0 and peer 3's surviving messages show the error stopped the clean before the
        // second item.
        assertEquals(0, progress.getProgress());
        assertTrue(hasMessagesWith(3));
        assertTrue(position(activity, 3) >= 0);
    }

    /** The conversations in the stand-in's data (the peers with messages), or only the chats. */
    private int peers(boolean onlyChats) {
        synchronized (data) {
            JSONArray messages = data.optJSONArray("messages");
            java.util.Set<Long> peers = new java.util.HashSet<>();
            for (int i = 0; i < messages.length(); i++) {
                long peer = messages.optJSONObject(i).optLong("peer_id");
                // Deduplicated in a set, since a peer has one entry per message; onlyChats keeps
                // peers above 2000000000.
                if (!onlyChats || peer > 2000000000L) peers.add(peer);
            }
            return peers.size();
        }
    }

    /** The list position of the conversation with this peer, or -1. */
    private static int position(DialogsCleanActivity activity, long peer) {
        for (int i = 0; i < activity.dialogs.getItemCount(); i++) {
            // Linear scan over the adapter's conversations by peer id.
            if (activity.dialogs.conversations.get(i).peer.id == peer) return i;
        }
        return -1;
    }

    @Test
    public void selectedGroupsAreLeftAndNothingSelectedDoesNothing() throws Exception {
        GroupsCleanActivity activity = open(GroupsCleanActivity.class);
        StandIns.await(() -> activity.adapter != null);
        View delete = activity.findViewById(R.id.buttonDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(Arrays.asList("Dog Walkers Club", "Puppy News", "Dog Trainers", "Old Dog Photos"), names(activity.recyclerView));
        // The third row's summary starts with a count, here 3, followed by the word group.
        assertEquals("3 • group", ((TextView) row(activity.recyclerView, 2).findViewById(R.id.user_summary)).getText().toString());

        delete.performClick();
        // With nothing selected, Delete opens no progress dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // Selects positions 1 and 3, the groups with ids 11 and 81 in the checks below; group 80
        // at position 2 stays.
        row(activity.recyclerView, 1).performClick();
        row(activity.recyclerView, 3).performClick();
        delete.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, progress.getMax());
        // Done when the progress dialog closes and the two left groups are gone from the list.
        StandIns.await(() -> !progress.isShowing() && activity.adapter.getItemCount() == 2);
        assertEquals(Arrays.asList("Dog Walkers Club", "Dog Trainers"), names(activity.recyclerView));
        assertFalse(groupMembers(11).contains(1L));
        assertFalse(groupMembers(81).contains(1L));
        assertTrue(groupMembers(80).contains(1L));
    }

    @Test
    public void cleanFriendsListsTheDeletedAndBannedOnesBehindTheActivation() {
        FriendsActivity activity = open(FriendsActivity.class);
        FriendsFragment fragment = (FriendsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_friends);
        StandIns.await(() -> fragment.adapter != null);
        assertEquals(activity.getString(R.string.friends_dogs_clean), activity.getSupportActionBar().getTitle().toString());
        // The deleted account's name renders as "DELETED " with a trailing space.
        assertEquals(Arrays.asList("Boris Blokhin", "DELETED "), names(fragment.recyclerView));

        row(fragment.recyclerView, 0).performClick();
        // Before activation a tap shows the activation dialog and selects nothing.
        assertEquals(activity.getString(R.string.activation_needed), message(ShadowDialog.getLatestDialog()));
        assertEquals(0, fragment.adapter.getSelectedCount());
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_delete, 0);
        // Delete with no selection only shows a toast asking to select more friends.
        assertEquals(activity.getString(R.string.select_more_friends), ShadowToast.getTextOfLatestToast());

        // Kept to detect, by identity, the new adapter that sorting installs.
        Object unfiltered = fragment.adapter;
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_sort, 0);
        // Picks item 1 of the sort dialog; the wait ends when the fragment records it and the
        // adapter has been replaced.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        StandIns.await(() -> fragment.checkedItem == 1 && fragment.adapter != unfiltered);
        assertEquals(Arrays.asList("Boris Blokhin", "DELETED "), names(fragment.recyclerView));

        // the activation's Buy, once the store reports the purchase: the tapped friends are selected
        // and deleted with a progress step each
        row(fragment.recyclerView, 0).performClick();
        // Marks the product owned before Buy is tapped, so the purchase check then succeeds.
        BillingHost.own("remove_ads");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(DisplayUtils::isActivated);
        // After activation the same taps select rows, two here.
        row(fragment.recyclerView, 0).performClick();
        row(fragment.recyclerView, 1).performClick();
        assertEquals(2, fragment.adapter.getSelectedCount());
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_delete, 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        StandIns.await(() -> !progress.isShowing());
        // One progress step per deleted friend, two in all, and the selection is cleared
        // afterwards.
        assertEquals(2, progress.getProgress());
        assertEquals(0, fragment.adapter.getSelectedCount());
        // The friendship with 801 is removed on both sides, while 803, not in the list, stays a
        // friend.
        assertFalse(listed("friends", "1", 801));
        assertFalse(listed("friends", "802", 1));
        assertTrue(listed("friends", "1", 803));
        // The deleted friend is also removed from the local users table.
        assertNull(AppDatabase.database().users().byIdSync(801));
    }

    @Test
    public void outgoingRequestsAreCancelledOrTheirUsersBanned() {
        FriendsRequestsActivity activity = open(FriendsRequestsActivity.class);
        // The alert shows on opening, before the requests have loaded.
        assertEquals(activity.getString(R.string.friends_requests_alert), message(ShadowDialog.getLatestDialog()));
        StandIns.await(() -> activity.requests != null);
        assertEquals(Arrays.asList("Alina Fedorova", "Denis Popov", "Irina Kozlova"), names(activity.recyclerView));

        // Outside selection mode a plain tap selects nothing; a long tap starts the mode and later
        // taps add rows.
        row(activity.recyclerView, 0).performClick();
        assertEquals(0, activity.requests.getSelectedCount());
        row(activity.recyclerView, 0).performLongClick();
        row(activity.recyclerView, 1).performClick();
        // The action mode's title is the selected count.
        assertEquals("2", activity.selectionMode.actionMode.getTitle().toString());
        activity.selectionMode.actionMode.getMenu().performIdentifierAction(R.id.item_cancel_requests, 0);
        ProgressDialog cancel = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Done when the progress dialog closes and the requests adapter is back with one row.
        StandIns.await(() -> !cancel.isShowing() && activity.recyclerView.getAdapter() == activity.requests
                && activity.requests.getItemCount() == 1);
        assertEquals(2, cancel.getProgress());
        // Finishing the cancel ends the action mode and clears the field.
        assertNull(activity.selectionMode.actionMode);
        assertEquals(Arrays.asList("Irina Kozlova"), names(activity.recyclerView));
        assertFalse(listed("requests", "1", 810));

        row(activity.recyclerView, 0).performLongClick();
        activity.selectionMode.actionMode.getMenu().performIdentifierAction(R.id.item_ban, 0);
        ProgressDialog ban = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Banning moves 812 from the account's requests to its banned list.
        StandIns.await(() -> !ban.isShowing() && listed("banned", "1", 812));
        assertFalse(listed("requests", "1", 812));
        // With no requests left the list has no adapter.
        assertNull(activity.recyclerView.getAdapter());
    }

    @Test
    public void requestsOfflineShowTheToastAndTheAlertOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FriendsRequestsActivity activity = open(FriendsRequestsActivity.class);
        assertEquals(activity.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        // Offline, the requests never load, so the field stays null.
        assertNull(activity.requests);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.friends_requests_alert), message(alert));
        // Opening again shows no new dialog: the earlier alert is still the latest one.
        open(FriendsRequestsActivity.class);
        assertTrue(alert == ShadowDialog.getLatestDialog());
    }
}
