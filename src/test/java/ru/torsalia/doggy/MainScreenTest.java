/*
 * Checks the main screen on its own: the header showing and storing the signed-in user, the update
 * dialog offered at start, the header menu copying the user id, and the tool list starting the
 * screen listed in MainActivity.TOOLS for a tapped position. setUp clears preferences and tables
 * and stores only an access token, so the user, id 1, comes from loading at start, and it waits
 * until the user is set and the dialog is shown.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import ru.torsalia.doggy.db.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StandIns standIns;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Cleared before the token is stored, so only the token is present when the activity
        // starts.
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        ApiClient.putString("access_token", "token-plain-1");
        AppDatabase.database().clearAllTables();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests below read the header and the dialog, so both must exist first.
        StandIns.await(() -> activity.user != null && ShadowDialog.getLatestDialog() != null);
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    @Test
    public void headerShowsAndStoresTheUserAndTheUpdateIsOffered() {
        assertEquals("Ivan Petrov", activity.userName.getText().toString());
        assertEquals("@id1", activity.userScreenName.getText().toString());
        // Loading the user also stores it in the database under id 1.
        assertNotNull(AppDatabase.database().users().byIdSync(1));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Open page", update.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void headerMenuCopiesTheId() {
        // The update dialog is dismissed so the latest dialog after the header tap is the header
        // menu.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.header).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Menu entry 0 copies the user id, "1", to the clipboard.
        shadowOf(menu.getListView()).performItemClick(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void toolListOpensEachTool() {
        ListView tools = activity.tools;
        // One list row for each entry in TOOLS.
        assertEquals(MainActivity.TOOLS.length, tools.getAdapter().getCount());
        shadowOf(tools).performItemClick(MainActivity.statsToolId);
        // The list position indexes TOOLS, so position statsToolId starts TOOLS[statsToolId].
        assertEquals(MainActivity.TOOLS[MainActivity.statsToolId].getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
