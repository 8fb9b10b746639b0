/*
 * Robolectric tests that drive the settings screens end to end against stub servers started for
 * each test. They cover the menus and nested preference screens, the theme switch, the host
 * fields, the cache size, logout, the eternal-online keep-alive with platform sign-in, sharing,
 * the ad-disabling purchase and crash reporting. Each test starts from empty preferences, an empty
 * database and no analytics reports, with a stored token and user id 1. The helpers tap preference
 * rows by key, fill preference dialogs and read the newest dialog. Scheduler overrides let a
 * TestScheduler drive the keep-alive ticks, and tearDown resets them.
 */
package ru.torsalia.doggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yandex.metrica.YandexMetrica;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.db.AppDatabase;
import ru.torsalia.doggy.service.OnlineService;
import stubs.BillingHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Suffix the share dialog appends to whatever text the user leaves in its input;
     * sharingPostsToTheWallWithTheStoreLink expects the posted text to be the typed text followed
     * by it.
     */
    private static final String STORE_LINK = "\n\nhttps://play.google.com/store/apps/details?id=ru.torsalia.doggy";

    /**
     * Stub servers for one test, created in setUp and stopped in tearDown so their ports and
     * threads do not outlive the test.
     */
    private StandIns standIns;
    private Application app;

    @Before
    public void setUp() {
        // Clearing must come before StandIns is built, because its constructor writes the host
        // settings into these same preferences; the reverse order would wipe them and the app
        // would call the default hosts.
        ApiClient.preferences().edit().clear().commit();
        standIns = new StandIns();
        // A stored token plus user id 1 make the app behave as signed in; putInt takes the value
        // first and the key second, as used throughout.
        ApiClient.putString("access_token", "token-plain-1");
        ApiClient.putInt(1, "user_id");
        // Wiping the tables and the recorded reports keeps counts absolute, e.g. the crash test
        // can expect exactly one report.
        AppDatabase.database().clearAllTables();
        YandexMetrica.reports.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Undoes the scheduler handlers installed by general() and the wrong-password test, so
        // later tests get the real computation and io schedulers.
        RxJavaPlugins.reset();
        standIns.stubs.stop();
    }

    @Test
    public void mainMenuOpensSettingsWithEachScreenAndTheChannel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toolbar menu is only checked after the main screen has loaded its user from the stub
        // API.
        StandIns.await(() -> main.user != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(main.toolbar.getMenu().findItem(R.id.item_settings));
        main.toolbar.getMenu().performIdentifierAction(R.id.item_settings, 0);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the queue and the settings activity is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        assertEquals(Arrays.asList("General", "Data and memory", "Network", "About", "Log out"), titles(top(settings)));

        // Each row holds the top-level key to tap, the expected collapsing-toolbar title, then the
        // nested screen's preference titles in order; subList(2, …) below drops the first two
        // entries.
        String[][] screens = {
                {"screen_general", "General", "Dark theme", "Eternal online", "Disable ads"},
                {"screen_data_memory", "Data and memory", "Clear image cache"},
                {"screen_other", "Network", "Proxy", "API host", "Sign-in host"},
                {"screen_about", "About", "Version", "Share the app"},
        };
        for (String[] screen : screens) {
            click(top(settings), screen[0]);
            assertEquals(screen[1], String.valueOf(((CollapsingToolbarLayout) settings.findViewById(R.id.toolbar_layout)).getTitle()));
            assertEquals(Arrays.asList(screen).subList(2, screen.length), titles(top(settings)));
            if (screen[0].equals("screen_about")) {
                assertEquals("2.1.1", String.valueOf(top(settings).findPreference("version").getSummary()));
            }
            // Going back returns to the top-level list, so the next iteration can tap its key
            // there; idle lets the fragment pop finish first.
            settings.onBackPressed();
            idle();
        }
        assertEquals("General", titles(top(settings)).get(0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(settings.toolbar.getMenu().findItem(R.id.item_telegram));
        settings.toolbar.getMenu().performIdentifierAction(R.id.item_telegram, 0);
        Intent channel = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("https://t.me/example_channel", channel.getDataString());
    }

    @Test
    public void darkThemeReopensGeneralAndLaterScreensUseIt() {
        SettingsActivity settings = settings();
        assertTrue(isLight(settings));
        click(top(settings), "screen_general");
        // Toggling night_mode finishes this activity and queues a restart carrying
        // change_theme=true, which the new activity uses to reopen the General screen directly.
        click(top(settings), "night_mode");
        assertTrue(settings.isFinishing());
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("change_theme", false));

        SettingsActivity dark = Robolectric.buildActivity(SettingsActivity.class, again).setup().get();
        idle();
        assertFalse(isLight(dark));
        assertEquals("General", String.valueOf(((CollapsingToolbarLayout) dark.findViewById(R.id.toolbar_layout)).getTitle()));
        assertTrue(((SwitchPreference) top(dark).findPreference("night_mode")).isChecked());
        dark.onBackPressed();
        idle();
        assertEquals("General", titles(top(dark)).get(0));
        // A freshly built main screen is also dark, so the choice is stored app-wide and not only
        // for the settings screen.
        assertFalse(isLight(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void hostFieldsFallBackToTheDefaultsAndPointTheAppAtTheStandIn() {
        SettingsActivity settings = settings();
        click(top(settings), "screen_other");
        PreferenceFragmentCompat network = top(settings);

        // An empty entry falls back to the default hosts, both in the static apiDomain field and
        // in the stored oauth_domain, and each field's summary shows the value in effect.
        type(network, "api_domain", "");
        type(network, "oauth_domain", "");
        assertEquals("api.vk.com", ApiClient.apiDomain);
        assertEquals("oauth.vk.com", ApiClient.getString("oauth_domain"));
        assertEquals("api.vk.com", String.valueOf(network.findPreference("api_domain").getSummary()));
        assertEquals("oauth.vk.com", String.valueOf(network.findPreference("oauth_domain").getSummary()));

        // Turning proxy on disables both host fields and stores the proxy hosts; turning it off
        // again restores the defaults, not the stub hosts StandIns had set.
        click(network, "proxy");
        assertFalse(network.findPreference("api_domain").isEnabled());
        assertFalse(network.findPreference("oauth_domain").isEnabled());
        assertEquals("vk-api-proxy.example", ApiClient.getString("api_domain"));
        assertEquals("vk-oauth-proxy.example", String.valueOf(network.findPreference("oauth_domain").getSummary()));
        click(network, "proxy");
        assertTrue(network.findPreference("api_domain").isEnabled());
        assertEquals("api.vk.com", ApiClient.apiDomain);
        assertEquals("oauth.vk.com", ApiClient.oauthDomain);

        // The stub hosts are typed back in because the proxy toggle left the defaults; the main
        // screen built next must reach the stub API to load the user whose name is checked.
        type(network, "api_domain", standIns.stubs.apiHost());
        type(network, "oauth_domain", standIns.stubs.oauthHost());
        assertEquals(standIns.stubs.apiHost(), String.valueOf(network.findPreference("api_domain").getSummary()));
        assertEquals(standIns.stubs.oauthHost(), ApiClient.oauthDomain);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.await(() -> main.user != null);
        assertEquals("Ivan Petrov", main.userName.getText().toString());
    }

    @Test
    public void cacheSizeIsShownAndClearingEmptiesIt() throws IOException {
        File cache = new File(app.getCacheDir(), "picasso-cache");
        cache.mkdirs();
        // The two files total 3000 + 1000 = 4000 bytes, so the summary must read "Size: " plus
        // Formatter.formatFileSize(app, 4000).
        Files.write(new File(cache, "a").toPath(), new byte[3000]);
        Files.write(new File(cache, "b").toPath(), new byte[1000]);
        SettingsActivity settings = settings();
        click(top(settings), "screen_data_memory");
        Preference clear = top(settings).findPreference("clear_cache");
        // The size is filled in later rather than when the screen opens, so the test polls until a
        // summary appears.
        StandIns.await(() -> clear.getSummary() != null);
        assertEquals("Size: " + Formatter.formatFileSize(app, 4000), clear.getSummary().toString());

        click(top(settings), "clear_cache");
        // Clearing deletes the whole picasso-cache directory, after which the summary is refreshed
        // to the formatted size of 0 bytes.
        assertFalse(cache.exists());
        StandIns.await(() -> clear.getSummary().toString().equals("Size: " + Formatter.formatFileSize(app, 0)));
    }

    @Test
    public void logoutClearsEverythingAndTheStartOpensTheSignIn() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting until user 1 is also stored in the database makes its removal by logout
        // observable below.
        StandIns.await(() -> main.user != null && AppDatabase.database().users().byIdSync(1) != null);
        File cache = new File(app.getCacheDir(), "picasso-cache");
        cache.mkdirs();
        Files.write(new File(cache, "a").toPath(), new byte[10]);
        SettingsActivity settings = settings();

        click(top(settings), "logout");
        // Logout must leave no preference at all, remove the stored user and delete the image
        // cache.
        assertTrue(ApiClient.preferences().getAll().isEmpty());
        assertNull(AppDatabase.database().users().byIdSync(1));
        assertFalse(cache.exists());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are compared exactly, so the restart must carry NEW_TASK and CLEAR_TASK and no
        // other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, restart).setup().get();
        // Advancing the clock by StartActivity.DELAY runs the start screen's delayed routing; with
        // the token gone it must lead to sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.DELAY));
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** Switches "online" on and confirms its prompt. */
    private void switchOnlineOn(PreferenceFragmentCompat general) {
        // Tapping the switch shows a confirmation prompt; only its positive button goes on to the
        // picker.
        click(general, "online");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The General screen, with the keep-alive's ticks on this scheduler and its calls made at once. */
    private PreferenceFragmentCompat general(TestScheduler ticks) {
        // Keep-alive ticks run on the computation scheduler, so mapping it to ticks makes them
        // fire only on triggerActions or advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> ticks);
        // A trampoline io scheduler runs network calls inline on the calling thread, so a call is
        // recorded before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        SettingsActivity settings = settings();
        click(top(settings), "screen_general");
        return top(settings);
    }

    @Test
    public void eternalOnlineKeepsAliveSignsInAsAPlatformWith2faAndStops() {
        TestScheduler ticks = new TestScheduler();
        PreferenceFragmentCompat general = general(ticks);

        switchOnlineOn(general);
        assertTrue(ApiClient.getBoolean("online", false));
        // The started service is only recorded; it is built and given startId 1 by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OnlineService.class.getName(), started.getComponent().getClassName());
        ServiceController<OnlineService> service = Robolectric.buildService(OnlineService.class, started).create().startCommand(0, 1);
        // triggerActions runs the tick due at time zero: exactly one call, with the stored token
        // and count 5.
        ticks.triggerActions();
        assertEquals(1, calls().length());
        assertEquals("token-plain-1", calls().optJSONObject(0).optString("token"));
        assertEquals(5, calls().optJSONObject(0).optInt("count"));
        // After 29 s there is still one call and at 30 s there are two, so the ticks are 30 s
        // apart.
        ticks.advanceTimeBy(29, TimeUnit.SECONDS);
        assertEquals(1, calls().length());
        ticks.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(2, calls().length());

        // the picker: the own token, then the clients; Android asks for login, password, then the 2FA code
        AlertDialog picker = latest();
        // Position 0 is the own token and position 1 the Android client used by
        // signInAsAndroidWith2fa.
        assertEquals(2, picker.getListView().getCount());
        assertEquals("My own token", picker.getListView().getItemAtPosition(0));
        signInAsAndroidWith2fa();
        assertEquals("token-2fa-2", ApiClient.getString("online_access_token"));
        // Signing in through the Android client stores its list position 0 as online_platform next
        // to the new token.
        assertEquals(0, ApiClient.preferences().getInt("online_platform", -1));
        assertEquals("Done", messageOf(ShadowDialog.getLatestDialog()));
        // The sign-in restarts the service with the new token in the "token" extra; delivering it
        // as startId 2 makes the running service show the platform name in its foreground
        // notification.
        Intent restarted = shadowOf(app).getNextStartedService();
        assertEquals("token-2fa-2", restarted.getStringExtra("token"));
        service.withIntent(restarted).startCommand(0, 2);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Android", shadowOf(notification).getContentText().toString());
        ticks.advanceTimeBy(30, TimeUnit.SECONDS);
        // The third recorded call (index 2) carries the 2FA account's token and its user id 2.
        assertEquals("token-2fa-2", calls().optJSONObject(2).optString("token"));
        assertEquals(2, calls().optJSONObject(2).optLong("user_id"));

        // a refused token: the keep-alive drops the error and goes on ticking
        ApiClient.putString("online_access_token", "token-revoked");
        // The stub refuses the revoked token and records nothing, so the count stays at 3; the
        // next tick with a valid token is recorded as the fourth, which shows the error did not
        // end the ticking.
        ticks.advanceTimeBy(30, TimeUnit.SECONDS);
        assertEquals(3, calls().length());
        ApiClient.putString("online_access_token", "token-plain-1");
        ticks.advanceTimeBy(30, TimeUnit.SECONDS);
        assertEquals(4, calls().length());

        // Switching off stores false and stops the service; after destroy, 60 more seconds produce
        // no call, so the tick subscription ended with the service.
        click(general, "online");
        assertFalse(ApiClient.getBoolean("online", true));
        assertEquals(OnlineService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        ticks.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals(4, calls().length());
    }

    /** The picker's Android client: the 2FA account's login and password, then its code. */
    private static void signInAsAndroidWith2fa() {
        // Item 1 is the Android client; it opens a dialog with login and password fields in that
        // order.
        shadowOf(latest().getListView()).performItemClick(1);
        idle();
        AlertDialog signIn = latest();
        List<EditText> fields = editTexts(signIn.getWindow().getDecorView());
        fields.get(0).setText("2fa@example.com");
        fields.get(1).setText("secret");
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog code = latest();
        // The code prompt must be a new dialog, not the sign-in dialog still showing.
        assertTrue(code != signIn);
        ((EditText) code.findViewById(R.id.input)).setText("123456");
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theOwnTokenChosenAfterAPlatformSignInKeepsTheAccountOnline() {
        TestScheduler ticks = new TestScheduler();
        PreferenceFragmentCompat general = general(ticks);
        switchOnlineOn(general);
        signInAsAndroidWith2fa();
        assertEquals("token-2fa-2", ApiClient.getString("online_access_token"));

        // Off then on again shows the picker anew; choosing item 0 stores online_platform -1.
        click(general, "online");
        switchOnlineOn(general);
        shadowOf(latest().getListView()).performItemClick(0);
        idle();
        assertEquals(-1, ApiClient.preferences().getInt("online_platform", 0));
        Intent started = null;
        // Each switch-on queued a service start, so the queue is drained and only the last intent,
        // the one for the own token, is used.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) started = next;
        Robolectric.buildService(OnlineService.class, started).create().startCommand(0, 1);
        ticks.triggerActions();
        // The newest call is read by index length − 1, because earlier starts in this test already
        // recorded calls.
        assertEquals("token-plain-1", calls().optJSONObject(calls().length() - 1).optString("token"));
    }

    @Test
    public void platformSignInWithAWrongPasswordStoresNothingAndDecliningTurnsOnlineOff() {
        // Only the io scheduler is replaced here, since no tick is checked; sign-in calls still
        // run inline.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        SettingsActivity settings = settings();
        click(top(settings), "screen_general");
        PreferenceFragmentCompat general = top(settings);
        switchOnlineOn(general);
        shadowOf(latest().getListView()).performItemClick(1);
        idle();
        AlertDialog signIn = latest();
        List<EditText> fields = editTexts(signIn.getWindow().getDecorView());
        fields.get(0).setText("user@example.com");
        fields.get(1).setText("wrong");
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ApiClient.getString("online_access_token"));
        assertEquals(-1, ApiClient.preferences().getInt("online_platform", -1));
        // A refused password stores no token, leaves online_platform unset and shows no code
        // prompt, so the sign-in dialog stays the newest.
        assertTrue(latest() == signIn);

        // the own token: online_platform -1
        ApiClient.putInt(0, "online_platform");
        click(general, "online");
        switchOnlineOn(general);
        shadowOf(latest().getListView()).performItemClick(0);
        idle();
        assertEquals(-1, ApiClient.preferences().getInt("online_platform", 0));

        // declining the prompt turns the switch back off
        click(general, "online");
        click(general, "online");
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(((SwitchPreference) general.findPreference("online")).isChecked());
        assertFalse(ApiClient.getBoolean("online", true));
    }

    @Test
    public void sharingPostsToTheWallWithTheStoreLink() {
        SettingsActivity settings = settings();
        click(top(settings), "screen_about");
        click(top(settings), "share");
        AlertDialog share = latest();
        // The share input starts with a default text, which the test replaces.
        EditText text = share.findViewById(R.id.input);
        assertEquals("A toolbox for my VK account", text.getText().toString());
        text.setText("Try this");
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The post goes to the stub asynchronously; the "Done" toast marks its completion.
        StandIns.await(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        // The new post is read from index 1 of the stub's wall array and must be post 701 on owner
        // 1's wall.
        JSONObject post = wall().optJSONObject(1);
        assertEquals(701, post.optLong("id"));
        assertEquals(1, post.optLong("owner_id"));
        assertEquals("Try this" + STORE_LINK, post.optString("text"));
    }

    @Test
    public void disableAdsBuysUnpaidUntilTheStoreReportsThePurchase() {
        SettingsActivity settings = settings();
        click(top(settings), "screen_general");
        click(top(settings), "disable_ads");
        AlertDialog dialog = latest();
        assertEquals("Buy the full version or watch a video to disable ads.", messageOf(dialog));
        // The positive button starts the purchase of remove_ads; the stub billing service refuses
        // it, which shows up only in the BillingClient log, polled below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the purchase flow of "remove_ads" reaches the billing service, which takes no payment
        StandIns.await(() -> ShadowLog.getLogsForTag("BillingClient").toString().contains("Unable to buy item, Error response code: 1"));
        assertFalse(dialog.isShowing());
        assertFalse(DisplayUtils.isActivated());

        click(top(settings), "disable_ads");
        // With ads not yet disabled, the neutral button leads to a dialog showing the
        // activation_needed text.
        latest().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog activation = latest();
        assertEquals(settings.getString(R.string.activation_needed), messageOf(activation));

        // the store reports the purchase: Buy finds it owned and the purchases hold it
        BillingHost.own("remove_ads");
        activation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(DisplayUtils::isActivated);
        click(top(settings), "disable_ads");
        AlertDialog offer = latest();
        // Once activated, the offer's neutral button opens no new dialog, so the offer stays the
        // newest.
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(latest() == offer);
    }

    @Test
    public void aCrashIsRecordedAndReportedAtTheNextStart() throws InterruptedException {
        // An UndeliverableException wrapping an IOException does not set the crashed flag, while
        // an IllegalStateException does; nothing is reported until the next start.
        crash(new UndeliverableException(new IOException("late answer")));
        assertFalse(ApiClient.getBoolean("crashed", false));
        crash(new IllegalStateException("boom"));
        assertTrue(ApiClient.getBoolean("crashed", false));
        assertTrue(YandexMetrica.reports.isEmpty());

        ((AppContext) app).onCreate();
        // The next start reports the crash once and removes the flag, so a second start adds no
        // report.
        assertEquals(Arrays.asList("error java.lang.IllegalStateException: boom: null"), YandexMetrica.reports);
        assertFalse(ApiClient.preferences().contains("crashed"));
        ((AppContext) app).onCreate();
        assertEquals(1, YandexMetrica.reports.size());
    }

    /**
     * Throwing on its own thread hands the exception to the default uncaught-exception handler;
     * join waits for the handler to finish before the caller asserts on its effects.
     */
    private static void crash(RuntimeException e) throws InterruptedException {
        Thread t = new Thread(() -> {
            throw e;
        });
        t.start();
        t.join();
    }

    private SettingsActivity settings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    private JSONArray calls() {
        // The stub servers change this data on their own threads, so it is read while holding its
        // lock.
        synchronized (standIns.stubs.data()) {
            return standIns.stubs.data().optJSONArray("online_calls");
        }
    }

    private JSONArray wall() {
        synchronized (standIns.stubs.data()) {
            return standIns.stubs.data().optJSONArray("wall");
        }
    }

    /**
     * Runs every main-looper task that is already due, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String messageOf(android.app.Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * isLightTheme resolves to a nonzero value only for a light theme.
     */
    private static boolean isLight(android.app.Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    /**
     * Each nested screen replaces the fragment in R.id.content, so this returns whichever screen
     * is showing now.
     */
    private static PreferenceFragmentCompat top(SettingsActivity settings) {
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Only direct children of the screen are listed, in their order.
     */
    private static List<String> titles(PreferenceFragmentCompat fragment) {
        List<String> titles = new ArrayList<>();
        PreferenceScreen screen = fragment.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) titles.add(String.valueOf(screen.getPreference(i).getTitle()));
        return titles;
    }

    /** Taps the preference's row in the screen's list. */
    private static void click(PreferenceFragmentCompat fragment, String key) {
        // An exact 1080×4000 measure and layout make the RecyclerView bind rows; without them
        // findViewHolderForAdapterPosition finds no row and the assertion below fails.
        RecyclerView list = fragment.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The preference adapter maps a key to its list position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // The key is the failure message, so a missing row names the preference.
        assertNotNull(key, row);
        row.itemView.performClick();
        idle();
    }

    /** Types into an EditTextPreference's dialog and presses OK. */
    private static void type(PreferenceFragmentCompat fragment, String key, String text) {
        click(fragment, key);
        // This is the tag PreferenceFragmentCompat gives the dialog fragment of an
        // EditTextPreference.
        DialogFragment dialog = (DialogFragment) fragment.getFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(android.R.id.edit)).setText(text);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Walks the view tree depth-first in child order, so fields are returned in layout order, e.g.
     * login before password.
     */
    private static List<EditText> editTexts(View view) {
        List<EditText> found = new ArrayList<>();
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(editTexts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
