/*
 * Robolectric tests that drive the audio list screen from the main screen against the stubbed
 * backend held by StandIns, checking what reaches the screen, the database, the stub data, the
 * player service, the download manager and the files written. setUp gives each test empty
 * preferences and tables, fresh tokens and a user id, then opens the screen and waits for its
 * list, so every test starts from the same five rows. Tests share the activity and standIns
 * fields, and tearDown stops the stubs. Services and secondary screens are built by hand from the
 * intents the app started, because Robolectric only records those intents.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.mpatric.mp3agic.Mp3File;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.loader.DisplayUtils;
import okhttp3.Request;
import okhttp3.Response;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.doggy.service.AudioPlayerService;
import ru.torsalia.doggy.service.TracksDownloadService;
import ui.TranslateCallable;
import stubs.BillingHost;
import util.LyricsTask;

@RunWith(RobolectricTestRunner.class)
public class AudiosTest {

    /**
     * Created anew for each test. Tests read its stub host and JSON data, and tearDown stops its
     * stubs.
     */
    private StandIns standIns;
    /**
     * The audio screen opened in setUp. The download test replaces it with a freshly opened one so
     * the rows are rebuilt from stored state.
     */
    private AudiosActivity activity;
    private Application app;

    @Before
    public void setUp() {
        // Used to read the services the app started, to register a binding and to send the
        // download-complete broadcast.
        app = RuntimeEnvironment.getApplication();
        // Clears any keys a previous test stored, such as the lyrics and translation domains,
        // before this test's tokens are written.
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        ApiClient.putString("access_token", "token-plain-1");
        ApiClient.putString("audio_access_token", "audio-plain-1");
        ApiClient.putInt(1, "user_id");
        // Empty tables make the list come from the stubs and not from rows a previous test stored.
        // The album and lyrics assertions count on this.
        AppDatabase.database().clearAllTables();
        // Opened last, so the screen's first load already sees the tokens and the empty database.
        activity = openAudios();
    }

    @After
    public void tearDown() {
        standIns.stubs.stop();
    }

    /** Main screen -> "Audios": the screen once its list is loaded. */
    private AudiosActivity openAudios() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 0 of the main screen's tools list starts the audio screen. The started intent is
        // captured and replayed, because Robolectric does not launch it.
        shadowOf(main.tools).performItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AudiosActivity audios = Robolectric.buildActivity(AudiosActivity.class, intent).setup().get();
        // Loading is done when the refresh indicator has stopped and the adapter holds rows. A
        // list that stays empty keeps this waiting.
        StandIns.await(() -> !audios.refreshLayout.isRefreshing() && audios.adapter != null
                && audios.adapter.getItemCount() > 0);
        return audios;
    }

    /** The rows on screen, laid out: "title | artist • duration" with a "+lyrics" and "+file" mark. */
    private List<String> rows() {
        RecyclerView list = activity.recyclerView;
        // A RecyclerView creates no child views until it is measured and laid out. The 5000-pixel
        // height leaves room for all five rows, so getChildCount covers the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes one string, e.g. "Gruppa krovi | Kino • 0:40 +lyrics". A mark is
            // added only when its view is VISIBLE, so a gone or invisible view adds nothing.
            rows.add(((TextView) row.findViewById(R.id.audio_title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.audio_summary)).getText()
                    + (row.findViewById(R.id.audio_lyrics).getVisibility() == View.VISIBLE ? " +lyrics" : "")
                    + (row.findViewById(R.id.audio_check).getVisibility() == View.VISIBLE ? " +file" : ""));
        }
        return rows;
    }

    /** Opens the overflow menu of the row at position and picks the item. */
    private void rowMenu(int position, int item) {
        // Lays out the list first, so getChildAt(position) returns a row instead of null.
        rows();
        activity.recyclerView.getChildAt(position).findViewById(R.id.overflow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Fails on a hidden menu item instead of clicking it anyway.
        assertTrue(menu.getMenu().findItem(item).isVisible());
        // The shadow popup is not shown, so the chosen item goes straight to the app's listener.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private static String subtitle(AudiosActivity a) {
        // String.valueOf turns the CharSequence subtitle into a String for assertEquals, and a
        // null subtitle becomes "null" rather than throwing.
        return String.valueOf(a.getSupportActionBar().getSubtitle());
    }

    @Test
    public void listIsStoredSearchedAndFilteredByArtist() {
        System.out.println(rows());
        assertEquals(5, rows().size());
        assertEquals("Orbit bez sakhara | Splean • 0:35", rows().get(0));
        assertEquals("Gruppa krovi | Kino • 0:40 +lyrics", rows().get(4));
        // The loaded list is also stored: row 1304 carries artist Splean.
        assertEquals("Splean", AppDatabase.database().audios().byId(1304).artist);
        // The subtitle shows how many rows are listed.
        assertEquals("5", subtitle(activity));
        // the album art search stores what it found for each row: a cover, or "no_img"
        StandIns.await(() -> AppDatabase.database().albums().get(1300) != null
                && AppDatabase.database().albums().get(1304) != null);
        assertTrue(AppDatabase.database().albums().get(1300).img.endsWith("/images/cover.png"));
        assertEquals("no_img", AppDatabase.database().albums().get(1304).img);

        // An upper-case artist word plus part of a title still matches, while the other Kino rows
        // drop out because their titles lack "gr".
        activity.onQueryTextChange("KINO gr");
        assertEquals(List.of("Gruppa krovi | Kino • 0:40 +lyrics"), rows());
        // Clearing the query brings back all five rows before the artist filter is opened.
        activity.onQueryTextChange("");

        shadowOf(activity).clickMenuItem(R.id.item_filter);
        AlertDialog artists = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 0 is "All" with the full count, then each artist with its own count. Kino has
        // three of the five tracks.
        assertEquals("All (5)", artists.getListView().getAdapter().getItem(0));
        assertEquals("Kino (3)", artists.getListView().getAdapter().getItem(1));
        shadowOf(artists.getListView()).performItemClick(1);
        // Runs the main looper so the filtered list is applied before the rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(rows());
        assertEquals(3, rows().size());
        assertEquals("3", subtitle(activity));
        // "All" shows the whole list again with its whole count
        shadowOf(activity).clickMenuItem(R.id.item_filter);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5, rows().size());
        assertEquals("5", subtitle(activity));
    }

    @Test
    public void tapPlaysTheListWithNotificationAndPlayerScreen() {
        // Lays out the list so row 1 (Bespechnyi angel by Aria) exists to be tapped.
        rows();
        activity.recyclerView.getChildAt(1).performClick();
        // The tap only records a service start. The service is built from that same intent so it
        // receives the list the screen sent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), start.getComponent().getClassName());
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, start).create()
                .startCommand(0, 1).get();
        ExoPlayer player = service.player;
        // The whole list is queued, in adapter order, not just the tapped track.
        assertEquals(5, player.getMediaItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(((Audio) activity.adapter.list.get(i)).url,
                    player.getMediaItemAt(i).localConfiguration.uri.toString());
        }
        // Playback starts at the tapped row's index.
        assertEquals(1, player.getCurrentMediaItemIndex());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test waits for it.
        StandIns.await(() -> shadowOf(notifications).getNotification(AudioPlayerService.NOTIFICATION_ID) != null);
        Notification shown = shadowOf(notifications).getNotification(AudioPlayerService.NOTIFICATION_ID);
        System.out.println("notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals("Bespechnyi angel", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Aria", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // the notification opens the player screen, which binds to the running service
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // Makes bindService for the player service connect to this running service's binder, as
        // the player screen expects.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioPlayerService.class),
                new ComponentName(app, AudioPlayerService.class), service.binder);
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        StandIns.await(() -> screen.bound);
        TextView title = screen.findViewById(R.id.player_title);
        TextView artist = screen.findViewById(R.id.player_subtitle);
        System.out.println("player: " + title.getText() + " / " + artist.getText());
        assertEquals("Bespechnyi angel", title.getText().toString());
        assertEquals("Aria", artist.getText().toString());
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.exo_artwork)).getDrawable());

        // Next moves from row 1 to row 2 (Peremen), and previous moves back. The titles change
        // asynchronously, so each step waits.
        screen.findViewById(R.id.exo_next).performClick();
        StandIns.await(() -> "Peremen".equals(title.getText().toString()));
        screen.findViewById(R.id.exo_prev).performClick();
        StandIns.await(() -> "Bespechnyi angel".equals(title.getText().toString()));
        // The service was built by hand, so the test ends it itself.
        service.onDestroy();
    }

    /** The system's part of a download: the transfer from the stand-in, then the completion broadcast. */
    private void complete(long id, DownloadManager.Request request, boolean transferred) throws Exception {
        // Without a transfer the request stays FAILED and nothing is written to its destination.
        int status = DownloadManager.STATUS_FAILED;
        if (transferred) {
            File target = new File(shadowOf(request).getDestination().getPath());
            // The destination folder may not exist yet.
            target.getParentFile().mkdirs();
            // Fetches the request's URI through the app's own HTTP client and stores the body at
            // the request's destination, as the system would.
            try (Response r = AppContext.httpClient.newCall(new Request.Builder().url(shadowOf(request).getUri().toString()).build()).execute()) {
                Files.write(target.toPath(), r.body().bytes());
            }
            status = DownloadManager.STATUS_SUCCESSFUL;
        }
        // The status is set on the shadow request so the app reads it when it queries the
        // download.
        shadowOf(request).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the main looper so the app's completion receiver handles the broadcast before the
        // test continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsGoToTheDownloadFolderAreTaggedAndMarked() throws Exception {
        // the row's menu downloads one track; the menu downloads the shown ones (here Kino's)
        rowMenu(1, R.id.item_download);
        shadowOf(activity).clickMenuItem(R.id.item_filter);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.item_download_all);

        TracksDownloadService service = Robolectric.buildService(TracksDownloadService.class).create().get();
        // Feeds every queued start intent to one service instance until none remain.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(TracksDownloadService.class.getName(), start.getComponent().getClassName());
            service.onStartCommand(start, 0, 1);
        }
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Requests are enqueued asynchronously, so the test waits until all four reach the
        // download manager.
        StandIns.await(() -> shadowOf(manager).getRequestCount() == 4);
        String folder = ApiClient.getDownloadDirectory();
        DownloadManager.Request aria = null, kino = null;
        // The service keys its downloads by download manager id, so keyAt(i) retrieves request i.
        assertEquals(4, service.downloads.size());
        for (int i = 0; i < 4; i++) {
            DownloadManager.Request request = shadowOf(manager).getRequest(service.downloads.keyAt(i));
            String target = shadowOf(request).getDestination().getPath();
            System.out.println("download " + shadowOf(request).getUri() + " -> " + target);
            // Each target lies directly in the download folder and is named "Artist - Title.mp3".
            assertEquals(folder, new File(target).getParent());
            if (target.endsWith("/Aria - Bespechnyi angel.mp3")) aria = request;
            if (target.endsWith("/Kino - Peremen.mp3")) kino = request;
        }
        // The source URI ends with the track id: 1303 for Aria's track, 1302 for Peremen.
        assertTrue(shadowOf(aria).getUri().toString().endsWith("/audio-files/1303.mp3"));
        assertTrue(shadowOf(kino).getUri().toString().endsWith("/audio-files/1302.mp3"));

        // Aria's transfer succeeds and the track gets its tags; Kino's fails and leaves no file
        complete(shadowOf(aria).getId(), aria, true);
        complete(shadowOf(kino).getId(), kino, false);
        File file = new File(folder, "Aria - Bespechnyi angel.mp3");
        // Tagging runs after the completion broadcast. A file that is missing or cannot yet be
        // parsed counts as not tagged yet.
        StandIns.await(() -> {
            try {
                return new Mp3File(file).hasId3v2Tag();
            } catch (Exception e) {
                return false;
            }
        });
        Mp3File tagged = new Mp3File(file);
        assertEquals("Aria", tagged.getId3v2Tag().getArtist());
        assertEquals("Bespechnyi angel", tagged.getId3v2Tag().getTitle());
        // 64 kbit/s is the bitrate of the served file.
        assertEquals(64, tagged.getBitrate());
        assertFalse(new File(folder, "Kino - Peremen.mp3").exists());

        // Reopening rebuilds the rows from stored state. Only the completed download gets the file
        // mark.
        activity = openAudios();
        System.out.println(rows());
        assertEquals("Bespechnyi angel | Aria • 0:25 +file", rows().get(1));
        assertEquals("Peremen | Kino • 0:20", rows().get(2));
        service.onDestroy();
    }

    /** Robolectric's media extractor reports for each track the bitrate that its served size gives. */
    private int[] registerBitrates() throws Exception {
        // One bitrate in bit/s for each of the five listed tracks.
        int[] bitrates = new int[5];
        for (int i = 0; i < 5; i++) {
            Audio audio = (Audio) activity.adapter.list.get(i);
            try (Response r = AppContext.httpClient.newCall(new Request.Builder().url(audio.url).build()).execute()) {
                // Served bytes times 8 over seconds. The product is a long before the division,
                // e.g. 200,000 bytes in 25 s gives 64,000.
                bitrates[i] = (int) (Long.parseLong(r.header("Content-Length")) * 8 / audio.duration);
            }
            MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 1);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrates[i]);
            // Registers the format under the track's URL, so the app's media extractor reports
            // this bitrate when it opens that URL.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(audio.url), format, new byte[0]);
        }
        return bitrates;
    }

    @Test
    public void sizeOfTheListAndBitrateOfATrack() throws Exception {
        int[] bitrates = registerBitrates();
        int sum = 0;
        for (int b : bitrates) sum += b;
        shadowOf(activity).clickMenuItem(R.id.item_audios_size);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the average bitrate (kbit/s) times the whole duration (150 s), in bytes
        String expected = "Loaded 5 of 5, about " + Formatter.formatFileSize(activity, sum / 1000 / 5 * 150 * 128L) + " in all";
        // The dialog text changes as sizes arrive, so the test waits until all five are loaded
        // before reading it.
        StandIns.await(() -> activity.loadedCount == 5);
        System.out.println(((TextView) dialog.findViewById(android.R.id.message)).getText());
        assertEquals(expected, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // the row's bitrate: kbit/s and the track's size, with a download offer
        rowMenu(1, R.id.item_bitrate);
        StandIns.await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        String text = ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        System.out.println(text);
        // Row 1 lasts 25 s, so its size is bitrate × 25 / 8 bytes, e.g. 64,000 gives "64 kbit/s"
        // and 200,000 bytes.
        assertEquals(bitrates[1] / 1000 + " kbit/s | " + Formatter.formatFileSize(activity, bitrates[1] * 25L / 8), text);
    }

    @Test
    public void deleteTakesTheAudioOutOfListStoreAndStandIn() throws Exception {
        // Row 2 is Peremen (id 1302). The delete is asynchronous, so the test waits for the row
        // count to fall to 4.
        rowMenu(2, R.id.item_delete);
        StandIns.await(() -> rows().size() == 4);
        System.out.println(rows());
        assertFalse(rows().toString().contains("Peremen"));
        assertNull(AppDatabase.database().audios().byId(1302));
        // Reads the stubs' JSON while holding that object's lock.
        synchronized (standIns.stubs.data()) {
            // The trailing comma stops a longer id such as 13020 from matching.
            assertFalse(standIns.stubs.data().getJSONArray("audios").toString().contains("\"id\":1302,"));
        }
        assertEquals("4", subtitle(activity));
    }

    @Test
    public void lyricsShowOnlyOnceAdsAreDisabledAndTheirServicesWork() throws Exception {
        // Points the lyrics and translation lookups at the stubs.
        ApiClient.putString("lyrics_domain", standIns.stubs.apiHost());
        ApiClient.putString("translate_domain", standIns.stubs.apiHost());
        rowMenu(4, R.id.item_lyrics);
        Intent open = shadowOf(activity).getNextStartedActivity();
        LyricsActivity lyrics = Robolectric.buildActivity(LyricsActivity.class, open).setup().get();
        assertEquals("Gruppa krovi", String.valueOf(lyrics.getSupportActionBar().getTitle()));
        // Nothing is meant to appear, so there is no condition to await. The test sleeps past the
        // fetch and drains the main looper instead.
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the text came but the gate (DisplayUtils.isAvailable) holds it back
        assertEquals("", lyrics.lyricsView.getText().toString());
        // While ads are still active, the find-lyrics button is not shown either.
        assertNull(lyrics.findViewById(R.id.button_find_lyrics));

        // behind the gate: the lyrics by id, the search by artist and title, the translation
        Audio peremen = AppDatabase.database().audios().byId(1302);
        // Mode 0 fetches lyrics by the audio's lyrics id. Mode 1 searches by artist and title, and
        // a track with no match (Splean, 1304) yields an empty string.
        assertEquals("Warm place but the streets wait\nfor the prints of our feet", new LyricsTask(lyrics.audio, 0).call());
        String found = new LyricsTask(peremen, 1).call();
        assertEquals("Our hearts demand change\nour eyes demand change", found);
        assertEquals("", new LyricsTask(AppDatabase.database().audios().byId(1304), 1).call());
        assertEquals("Наши сердца требуют перемен\nнаши глаза требуют перемен", new TranslateCallable(found, 1).call());

        // "find lyrics for all" saves what it finds as the audios' lyrics (audio.edit)
        shadowOf(activity).clickMenuItem(R.id.item_find_lyrics_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(500);
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing()
                && rows().toString().contains("Peremen | Kino • 0:20 +lyrics"));
        System.out.println(rows());
        assertEquals("Bespechnyi angel | Aria • 0:25 +lyrics", rows().get(1));
        // Row 0's search found nothing, so it stays unmarked.
        assertEquals("Orbit bez sakhara | Splean • 0:35", rows().get(0));
        int id = AppDatabase.database().audios().byId(1302).lyrics_id;
        // The searched text is stored under the id saved on the audio, so fetching by that id
        // returns it.
        assertEquals(found, new LyricsTask(AppDatabase.database().audios().byId(1302), 0).call());
        assertTrue(id > 1350);

        // without a translation host the translation fails with its error
        ApiClient.putString("translate_domain", null);
        try {
            new TranslateCallable(found, 1).call();
            // This AssertionError is not an IOException, so the catch below lets it fail the test.
            throw new AssertionError("translated without a service");
        } catch (java.io.IOException e) {
            assertEquals("No translation service", e.getMessage());
        }

        // ads disabled (the store reports the purchase): the lyrics show, and a song without any offers the search
        BillingHost.own("remove_ads");
        DisplayUtils.openActivation(activity);
        StandIns.await(DisplayUtils::isActivated);
        // The same intent opens a new lyrics screen, which now shows the text.
        LyricsActivity shown = Robolectric.buildActivity(LyricsActivity.class, open).setup().get();
        StandIns.await(() -> shown.lyricsView.length() > 0);
        assertEquals("Warm place but the streets wait\nfor the prints of our feet", shown.lyricsView.getText().toString());
        // Row 0 has no lyrics, so the screen it opens offers the search button.
        rowMenu(0, R.id.item_find_lyrics);
        LyricsActivity none = Robolectric.buildActivity(LyricsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        StandIns.await(() -> none.findViewById(R.id.button_find_lyrics) != null);
    }
}
