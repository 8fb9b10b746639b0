/*
 * Exercises the attachments tool end to end against the stub servers. fillStore runs the message
 * statistics on the conversation with PEER, which stores that conversation's messages and
 * attachments locally. openTabs then opens the attachments tool's chooser and, from the chosen
 * conversation, its six tabs. Each test drives one tab (photos, videos, voice, audio, documents,
 * links) or the text and photo viewers those tabs open. The helpers read list rows as their
 * visible TextView texts to find and tap rows, take the next started activity, read the clipboard
 * and pick items from popup menus.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.actions.AudioListFragment;
import app.actions.DocumentsFragment;
import app.actions.LinkListFragment;
import app.actions.PhotosFragment;
import app.actions.RecyclerListFragment;
import app.actions.VideoListFragment;
import app.actions.VoiceListFragment;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.loader.Config;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.doggy.service.AudioPlayerService;
import data.DataHolder;

@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    /**
     * The peer id that the chooser's intent carries for the conversation, and the name of the
     * folder that its downloads go to.
     */
    private static final int PEER = 1200;

    private StandIns standIns;
    private String files;

    @Before
    public void setUp() {
        // Preferences are cleared before the token and user id 1 are stored, so no settings from
        // an earlier test remain.
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        ApiClient.putString("access_token", "token-plain-1");
        ApiClient.putInt(1, "user_id");
        // Emptying the database means the tabs show only what fillStore stores during this test.
        AppDatabase.database().clearAllTables();
        // The base URL under which the stub serves attachment files; expected URLs and download
        // file names are built from it.
        files = "https://" + standIns.stubs.apiHost() + "/attachments/";
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    /** The conversation's statistics from the main list, as a user counts them: they store its messages and attachments. */
    private static void fillStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.tools).performItemClick(MainActivity.statsToolId);
        DialogsChoiceActivity picker = Robolectric.buildActivity(DialogsChoiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StandIns.await(() -> picker.adapter != null);
        row(picker.recyclerView, "Roman Lebedev").performClick();
        MessageStatsActivity stats = Robolectric.buildActivity(MessageStatsActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        // The statistics count is over when refreshing stops and the word list has its adapter;
        // only then are the messages stored.
        StandIns.await(() -> !stats.refreshLayout.isRefreshing() && stats.words.getAdapter() != null);
    }

    /** The tool from the main list, its chooser, and a tap on the conversation: the tabs. */
    private static AttachmentsActivity openTabs() {
        fillStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tool's position comes from MainActivity.TOOLS, and the label check confirms that the
        // shown list follows the same order.
        int position = Arrays.asList(MainActivity.TOOLS).indexOf(AttachmentsActivity.class);
        assertEquals("Attachments", main.tools.getAdapter().getItem(position));
        shadowOf(main.tools).performItemClick(position);
        AttachmentsActivity chooser = Robolectric.buildActivity(AttachmentsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StandIns.await(() -> chooser.adapter != null);
        // Started without a peer, the activity is the chooser and has no pager adapter.
        assertNull(chooser.pagerAdapter);
        row(chooser.recyclerView, "Roman Lebedev").performClick();
        Intent chosen = shadowOf(chooser).getNextStartedActivity();
        // The chooser starts AttachmentsActivity again with peer_id; built from that intent, the
        // activity shows the tabs.
        assertEquals(PEER, chosen.getIntExtra("peer_id", 0));
        AttachmentsActivity tabs = Robolectric.buildActivity(AttachmentsActivity.class, chosen).setup().get();
        // The tabs come in this order, and the positions 0 to 5 passed to tab() rely on it.
        assertEquals(Arrays.asList("Photos", "Videos", "Voice", "Audio", "Documents", "Links"),
                Arrays.asList(tabs.pagerAdapter.getTabTitles()));
        return tabs;
    }

    /** Shows the tab and waits for its list. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(AttachmentsActivity tabs, int position, Class<T> type) {
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(position);
        // The pager creates a tab's fragment only when the tab is shown, and its list loads
        // asynchronously, so the wait covers both the fragment and the list's adapter.
        StandIns.await(() -> find(tabs, type) != null && list(find(tabs, type)).getAdapter() != null);
        return find(tabs, type);
    }

    private static <T extends Fragment> T find(AttachmentsActivity tabs, Class<T> type) {
        // Returns the first fragment of the given type among the activity's fragments, or null
        // while there is none.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static RecyclerView list(Fragment fragment) {
        // The photos tab keeps its grid in recyclerView2; every other tab is a
        // RecyclerListFragment with recyclerView.
        return fragment instanceof PhotosFragment ? ((PhotosFragment) fragment).recyclerView2
                : ((RecyclerListFragment<?>) fragment).recyclerView;
    }

    /** The texts each row shows, its TextViews' texts joined by " | ". */
    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out the list in a 1000 x 10000 area makes the RecyclerView bind its
        // children; without a layout getChildCount is 0, and only rows that fit are present.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> parts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Children that are not visible add nothing and empty texts are skipped, so a row
                // with a title "Fetch" and a gone subtitle reads "Fetch", as a user sees it.
                String text = child.getVisibility() == View.VISIBLE ? texts(child) : "";
                if (!text.isEmpty()) parts.add(text);
            }
        }
        return String.join(" | ", parts);
    }

    private static View row(RecyclerView list, String text) {
        List<String> rows = rows(list);
        // rows lays the list out first, so the index of the first row containing the text is also
        // its child index.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return list.getChildAt(i);
        // The failure message lists every row's text, which shows what the list held.
        throw new AssertionError(text + " not in " + rows);
    }

    private static Intent started(android.app.Activity activity) {
        // Each call takes the next started intent off the shadow's queue, or null when there is
        // none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps a row's overflow and picks an item of its popup menu. */
    private static void overflow(View row, int item) {
        row.findViewById(R.id.overflow).performClick();
        // Tapping the overflow builds the popup; its listener is then called directly with the
        // item found by id, as a tap on that item would do.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem menuItem = popup.getMenu().findItem(item);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
        StandIns.await(() -> true);
    }

    private static long[] ids(PhotosFragment photos) {
        long[] ids = new long[photos.adapter.getItemCount()];
        // The item ids in adapter order; the tests compare them through Arrays.toString, so a
        // failure prints both arrays.
        for (int i = 0; i < ids.length; i++) ids[i] = photos.adapter.getItemId(i);
        return ids;
    }

    @Test
    public void photosAreFilteredSelectedDownloadedAndOpened() {
        AttachmentsActivity tabs = openTabs();
        PhotosFragment photos = tab(tabs, 0, PhotosFragment.class);
        // newest message first: the ball (the account's), Rex and Bim (Bim with a place), the park (the account's, with a place)
        assertEquals(4, photos.adapter.getItemCount());
        shadowOf(tabs).clickMenuItem(R.id.item_filter_my);
        // Newest first, the ids run ball 1203, Rex 1201, Bim 1202, park 1200; "my" keeps the
        // account's ball and park, 1203 and 1200.
        assertEquals(Arrays.toString(new long[]{1203, 1200}), Arrays.toString(ids(photos)));
        shadowOf(tabs).clickMenuItem(R.id.item_filter_geo);
        // "geo" keeps the photos with a place, Bim and the park: 1202 and 1200.
        assertEquals(Arrays.toString(new long[]{1202, 1200}), Arrays.toString(ids(photos)));
        shadowOf(tabs).clickMenuItem(R.id.item_filter_all);
        assertEquals(4, photos.adapter.getItemCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = photos.recyclerView2;
        // Lays the grid out so that its children exist before they are tapped.
        rows(grid);
        // A long click on child 0 (the ball) starts selection, and a tap on child 3 (the park)
        // adds it: two selected.
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(3).performClick();
        assertEquals(2, photos.adapter.getSelectedCount());
        // The action mode's item click, here made with no item, downloads the selection.
        photos.selectionMode.onActionItemClicked(photos.selectionMode.actionMode, null);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog's maximum is the number of selected photos.
        assertEquals(2, progress.getMax());
        StandIns.await(() -> !progress.isShowing());
        assertEquals(2, progress.getProgress());
        // Downloads go to a folder named after the peer inside Config.downloadDir.
        File folder = new File(Config.downloadDir, String.valueOf(PEER));
        // each photo's largest size: the ball's m, the park's z
        assertTrue(new File(folder, (files + "ball-m.png").hashCode() + ".jpg").isFile());
        assertTrue(new File(folder, (files + "park-z.png").hashCode() + ".jpg").isFile());
        // The selection mode ends once the download is done.
        assertNull(photos.selectionMode.actionMode);
        TextView snackbar = tabs.findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar shows the folder the files went to.
        assertEquals(folder.toString(), snackbar.getText().toString());

        rows(grid);
        // Child 1 is Rex, the photo with id 1201 in the order traced above.
        grid.getChildAt(1).performClick();
        Intent viewer = started(tabs);
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1201, ((Photo) viewer.getParcelableExtra("photo")).id);
    }

    @Test
    public void aPhotoDownloadThatFailsShowsTheError() throws Exception {
        // The stub data is edited under its own lock, so the edit doesn't interleave with other
        // code holding that lock.
        synchronized (standIns.stubs.data()) {
            JSONArray messages = standIns.stubs.data().getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                // Message 5002's first attachment is the ball, and its second size is the m size
                // that the download picks.
                if (messages.getJSONObject(i).getInt("id") == 5002) {
                    JSONObject ball = messages.getJSONObject(i).getJSONArray("attachments").getJSONObject(0).getJSONObject("photo");
                    // the server is reached without TLS, so the connection fails
                    ball.getJSONArray("sizes").getJSONObject(1).put("url", files.replace("https:", "http:") + "ball-m.png");
                }
            }
        }
        AttachmentsActivity tabs = openTabs();
        PhotosFragment photos = tab(tabs, 0, PhotosFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rows(photos.recyclerView2);
        // Only the ball, child 0, is selected.
        photos.recyclerView2.getChildAt(0).performLongClick();
        photos.selectionMode.onActionItemClicked(photos.selectionMode.actionMode, null);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The wait ends when the progress dialog is gone and a different dialog, the one showing
        // the error, has become the latest.
        StandIns.await(() -> !progress.isShowing() && ShadowDialog.getLatestDialog() != progress);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        System.out.println("failed download: " + message.getText());
        // Nothing was saved, so the progress never moved past 0.
        assertEquals(0, progress.getProgress());
    }

    @Test
    public void aVideoTapGetsItsQualitiesWithSizesAndOpensOne() {
        // Robolectric's retriever reports these bitrates for the two quality URLs; the dialog's
        // sizes are derived from them.
        ShadowMediaMetadataRetriever.addMetadata(files + "run-240.mp4", MediaMetadataRetriever.METADATA_KEY_BITRATE, "8000");
        ShadowMediaMetadataRetriever.addMetadata(files + "run-720.mp4", MediaMetadataRetriever.METADATA_KEY_BITRATE, "80000");
        AttachmentsActivity tabs = openTabs();
        VideoListFragment videos = tab(tabs, 1, VideoListFragment.class);
        System.out.println("videos: " + rows(videos.recyclerView));
        row(videos.recyclerView, "Rex runs").performClick();
        // The wait ends once the second quality's title shows a size in kB, which means the sizes
        // have been worked out.
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                && String.valueOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1)).contains("kB"));
        AlertDialog qualities = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < qualities.getListView().getAdapter().getCount(); i++) {
            titles.add(String.valueOf(qualities.getListView().getAdapter().getItem(i)));
        }
        // 8000 bit/s for 30 s: 30 kB; 80000 bit/s: 300 kB
        assertEquals(Arrays.asList("240 • ~30.00 kB", "720 • ~300 kB", "video.example.org"), titles);
        // Item 1 is the 720 quality, which opens as an ACTION_VIEW of its mp4 URL typed video/mp4.
        shadowOf(qualities.getListView()).performItemClick(1);
        Intent player = started(tabs);
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(files + "run-720.mp4", player.getDataString());
        assertEquals("video/mp4", player.getType());

        // The row's overflow download opens another dialog; picking its first item starts a
        // download named after the video's title plus ".mp4".
        overflow(row(videos.recyclerView, "Rex runs"), R.id.item_download);
        // The wait ends once a dialog other than the qualities one is the latest and is showing.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != qualities && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertEquals(tabs.getString(R.string.download_started, "Rex runs.mp4"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceMessagesPlayAndShowTheirTextToCopy() {
        AttachmentsActivity tabs = openTabs();
        VoiceListFragment voices = tab(tabs, 2, VoiceListFragment.class);
        System.out.println("voices: " + rows(voices.recyclerView));
        View row = voices.recyclerView.getChildAt(0);
        // A tap on a voice row starts AudioPlayerService, and the playlist under DataHolder's
        // "audios" key holds the voice message's file as its first entry.
        row.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals(files + "voice.mp3", ((ru.torsalia.doggy.api.model.Audio) ((List<?>) DataHolder.map.get("audios")).get(0)).url);

        // The voice-text item shows the message's transcription in a dialog, and the negative
        // button copies it to the clipboard.
        overflow(row, R.id.item_voice_text);
        AlertDialog text = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Take the ball with you", ((TextView) text.findViewById(android.R.id.message)).getText().toString());
        text.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StandIns.await(() -> true);
        assertEquals("Take the ball with you", clipboard());
    }

    @Test
    public void audiosPlayInTheAudiosPlayer() {
        AttachmentsActivity tabs = openTabs();
        AudioListFragment audios = tab(tabs, 3, AudioListFragment.class);
        row(audios.recyclerView, "Fetch").performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), service.getComponent().getClassName());
        // The tapped audio plays from position 0 of the playlist.
        assertEquals(0, service.getIntExtra("position", -1));
        assertEquals(files + "song.mp3", ((ru.torsalia.doggy.api.model.Audio) ((List<?>) DataHolder.map.get("audios")).get(0)).url);
    }

    @Test
    public void documentsOpenByTheirKindAndDownloadInAChosenFormat() {
        AttachmentsActivity tabs = openTabs();
        DocumentsFragment docs = tab(tabs, 4, DocumentsFragment.class);
        System.out.println("documents: " + rows(docs.recyclerView));
        assertEquals(4, docs.adapter.getItemCount());

        // A picture document opens in PhotoViewerActivity by its URL; the text and code documents
        // open in TextViewerActivity with the document; the archive opens as an ACTION_VIEW of its
        // URL.
        row(docs.recyclerView, "map.png").performClick();
        Intent image = started(tabs);
        assertEquals(PhotoViewerActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(files + "map.png", image.getStringExtra("url"));
        for (String name : new String[]{"walks.txt", "Walk.java"}) {
            row(docs.recyclerView, name).performClick();
            Intent text = started(tabs);
            assertEquals(TextViewerActivity.class.getName(), text.getComponent().getClassName());
            assertEquals(name, ((Document) text.getParcelableExtra("doc")).title);
        }
        row(docs.recyclerView, "photos.zip").performClick();
        Intent other = started(tabs);
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals(files + "photos.zip", other.getDataString());

        overflow(row(docs.recyclerView, "photos.zip"), R.id.item_download);
        AlertDialog formats = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing "rar" in the formats list swaps the extension, so photos.zip downloads as
        // photos.rar.
        shadowOf(formats.getListView()).performItemClick(Arrays.asList(docs.getResources().getStringArray(R.array.doc_formats)).indexOf("rar"));
        assertEquals(tabs.getString(R.string.download_started, "photos.rar"), ShadowToast.getTextOfLatestToast());
        // The text document's download dialog is confirmed with its positive button and keeps the
        // file's own name.
        overflow(row(docs.recyclerView, "walks.txt"), R.id.item_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> true);
        assertEquals(tabs.getString(R.string.download_started, "walks.txt"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkTapOpensIt() throws Exception {
        // the link's preview photo comes without sizes
        synchronized (standIns.stubs.data()) {
            org.json.JSONArray messages = standIns.stubs.data().getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                // Message 5008's first attachment is the link; its preview photo is replaced by
                // one with no sizes.
                if (messages.getJSONObject(i).getInt("id") == 5008) messages.getJSONObject(i).getJSONArray("attachments")
                        .getJSONObject(0).getJSONObject("link").put("photo", new org.json.JSONObject().put("sizes", new org.json.JSONArray()));
            }
        }
        // The statistics run here and again inside openTabs, so the same messages are counted
        // twice.
        fillStore();
        AttachmentsActivity tabs = openTabs();
        LinkListFragment links = tab(tabs, 5, LinkListFragment.class);
        // counted twice, the conversation's one link is stored once
        assertEquals(1, links.recyclerView.getAdapter().getItemCount());
        row(links.recyclerView, "Dogs of the park").performClick();
        Intent link = started(tabs);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/dogs", link.getDataString());
    }

    /** The documents tab's intent for this document. */
    private static Intent documentIntent(String name) {
        // Each call opens the tabs anew and counts the statistics again, then returns the intent
        // that the tap started.
        AttachmentsActivity tabs = openTabs();
        DocumentsFragment docs = tab(tabs, 4, DocumentsFragment.class);
        row(docs.recyclerView, name).performClick();
        return started(tabs);
    }

    @Test
    public void theTextViewerShowsCodeInTheCodeViewAndOtherTextAsText() {
        TextViewerActivity code = Robolectric.buildActivity(TextViewerActivity.class, documentIntent("Walk.java")).setup().get();
        // A .java document is shown in the code view with the language "java", and the plain text
        // scroll stays gone.
        StandIns.await(() -> code.code.getVisibility() == View.VISIBLE);
        assertTrue(code.code.getOptions().getCode().contains("public class Walk {"));
        assertEquals("java", code.code.getOptions().getLanguage());
        assertEquals(View.GONE, code.scroll.getVisibility());

        TextViewerActivity text = Robolectric.buildActivity(TextViewerActivity.class, documentIntent("walks.txt")).setup().get();
        StandIns.await(() -> text.scroll.getVisibility() == View.VISIBLE);
        // A .txt document is shown as plain text in the scroll, and the code view stays gone.
        assertTrue(text.text.getText().toString().startsWith("Walks this week\nMonday"));
        assertEquals(View.GONE, text.code.getVisibility());
    }

    @Test
    public void thePhotoViewerLoadsThePhotoAndSavesMapsAndCopiesIt() {
        AttachmentsActivity tabs = openTabs();
        PhotosFragment photos = tab(tabs, 0, PhotosFragment.class);
        rows(photos.recyclerView2);
        // Child 3 is the park, whose largest size is park-z.png.
        photos.recyclerView2.getChildAt(3).performClick();
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, started(tabs)).setup().get();
        assertEquals(files + "park-z.png", viewer.url);
        // the image loader hands its results on in batches after a delay: the clock moves on while waiting
        StandIns.await(() -> {
            // Each check moves the main looper's clock forward by 250 ms, so the loader's delayed
            // batch gets delivered.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return viewer.view.getDrawable() != null && viewer.progress.getVisibility() != View.VISIBLE;
        });
        // the largest size, 1080 x 810, is park-z.png: 16 x 12 pixels
        assertEquals(16, ((android.graphics.drawable.BitmapDrawable) viewer.view.getDrawable()).getBitmap().getWidth());

        Menu menu = viewer.toolbar.getMenu();
        Menu sizes = menu.findItem(R.id.item_download).getSubMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) titles.add(sizes.getItem(i).getTitle().toString());
        // The download submenu lists the photo's three sizes as width x height; item 1, 604 x 453,
        // is park-x.png, saved under its URL's hash code plus ".jpg".
        assertEquals(Arrays.asList("75 x 56", "604 x 453", "1080 x 810"), titles);
        sizes.performIdentifierAction(sizes.getItem(1).getItemId(), 0);
        assertEquals(viewer.getString(R.string.download_started, (files + "park-x.png").hashCode() + ".jpg"),
                ShadowToast.getTextOfLatestToast());

        // The park photo has a place, so the map item is visible and opens a geo URI made from its
        // coordinates.
        assertTrue(menu.findItem(R.id.item_open_on_map).isVisible());
        menu.performIdentifierAction(R.id.item_open_on_map, 0);
        assertEquals("geo:55.7512,37.6184", started(viewer).getDataString());
        menu.performIdentifierAction(R.id.item_copy_link, 0);
        // The copied link is the photo's page address, with owner 1 and id 1200 in its path.
        assertEquals("https://vk.com/photo1_1200", clipboard());

        // a picture document opens by its url alone: map.png, 10 x 10 pixels
        PhotoViewerActivity document = Robolectric.buildActivity(PhotoViewerActivity.class, documentIntent("map.png")).setup().get();
        StandIns.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return document.view.getDrawable() != null && document.progress.getVisibility() != View.VISIBLE;
        });
        assertEquals(10, ((android.graphics.drawable.BitmapDrawable) document.view.getDrawable()).getBitmap().getWidth());
        // A picture opened only by its URL has no place, so the map item is hidden, and copy-link
        // copies the file's own URL.
        assertFalse(document.toolbar.getMenu().findItem(R.id.item_open_on_map).isVisible());
        document.toolbar.getMenu().performIdentifierAction(R.id.item_copy_link, 0);
        assertEquals(files + "map.png", clipboard());
    }
}
