/*
 * Builds one of three preference screens, picked by the "screen" argument, and answers the taps
 * and changes on its preferences. onCreatePreferences inflates the screen's XML and registers this
 * fragment as listener only on the keys that screen holds. The cache size is measured off the main
 * thread and shown through MultiCallback. Turning "online" on first asks for confirmation through
 * SettingsDialogClickListener, and setOnline then stores the flag and starts or stops
 * OnlineService.
 */
package app.actions;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;

import app.api.ApiClient;
import app.compat.ServiceLauncher;
import app.dialog.InputDialog;
import app.loader.DisplayUtils;
import app.model.Clients;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ru.torsalia.doggy.DialogClickHandler;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.SettingsActivity;
import ru.torsalia.doggy.service.OnlineService;

/**
 * A settings screen under the root one: screen 0 is About (version, sharing the app), 1 is Data and
 * memory (the image cache's size and clearing it), 2 is General (dark theme, "eternal online",
 * disabling ads).
 */
public class SettingsFragment extends TitledFragment
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    /**
     * Set in onCreatePreferences, so it is null until then; showCacheSize and setOnline read it
     * and must run after that.
     */
    public FragmentActivity activity;

    public SettingsFragment() {
        super(null);
    }

    public SettingsFragment(String title, int screen) {
        super(title);
        // The screen number lives in the fragment's arguments, so it survives the fragment being
        // recreated through the no-argument constructor.
        getArguments().putInt("screen", screen);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        activity = getActivity();
        // A missing "screen" key reads as 0 and gives About; any value other than 0 or 1 gives
        // General.
        switch (getArguments().getInt("screen")) {
            case 0:
                addPreferencesFromResource(R.xml.prefs_about);
                try {
                    // If the package lookup throws, the summary keeps its XML value and the rest
                    // of the screen is still set up.
                    findPreference("version").setSummary(activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                findPreference("share").setOnPreferenceClickListener(this);
                break;
            case 1:
                addPreferencesFromResource(R.xml.prefs_data_memory);
                findPreference("clear_cache").setOnPreferenceClickListener(this);
                showCacheSize();
                break;
            default:
                addPreferencesFromResource(R.xml.prefs_general);
                findPreference("night_mode").setOnPreferenceChangeListener(this);
                findPreference("online").setOnPreferenceChangeListener(this);
                findPreference("disable_ads").setOnPreferenceClickListener(this);
                break;
        }
    }

    /** The image cache's size goes into the summary of "clear_cache" (MultiCallback kind 6). */
    public final void showCacheSize() {
        Preference preference = findPreference("clear_cache");
        // Same directory that "clear_cache" deletes; both paths must stay in step.
        File dir = new File(activity.getCacheDir(), "picasso-cache");
        // The tree walk touches the disk, so it runs on the io scheduler; the byte count reaches
        // MultiCallback on the main thread.
        Single.fromCallable(() -> size(dir))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiCallback(6, this, preference), Throwable::printStackTrace);
    }

    /**
     * A file gives its length; a directory gives the sum over its children, recursively. A missing
     * path gives 0, because isFile is false and listFiles returns null. Example: files of 100 and
     * 250 bytes plus a subdirectory holding 50 bytes give 400.
     */
    public static long size(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += size(f);
        }
        return size;
    }

    /**
     * Turns "eternal online" on or off: while on, OnlineService marks the account online on its
     * interval (MultiCallback's keep-alive, with the token chosen for it). Turning it on then
     * offers the platforms to be online as: the own token or a client of Clients.list, which
     * signs in as that client (SettingsDialogClickListener).
     */
    public final void setOnline(boolean enabled) {
        ApiClient.putBoolean("online", enabled);
        Intent service = new Intent(activity, OnlineService.class);
        // Turning off only stops the service; no platform dialog is shown.
        if (!enabled) {
            activity.stopService(service);
            return;
        }
        ServiceLauncher.start(activity, service);
        // Item 0 is the own token and item i is Clients.list entry i - 1; this order sets the
        // indices SettingsDialogClickListener receives.
        ArrayList<String> platforms = new ArrayList<>();
        platforms.add(getString(R.string.online_own_token));
        for (Object client : Clients.list) platforms.add(client.toString());
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.online_platform)
                .setItems(platforms.toArray(new String[0]), new SettingsDialogClickListener(this, 2))
                .show();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        switch (preference.getKey()) {
            case "night_mode":
                // The theme is applied when an activity is created: the settings open again on
                // this screen.
                ApiClient.putBoolean("night_mode", (Boolean) value);
                // Finishing first removes the activity with the old theme, so the new
                // SettingsActivity replaces it instead of stacking over it.
                activity.finish();
                startActivity(new Intent(activity, SettingsActivity.class).putExtra("change_theme", true));
                return true;
            case "online":
                // Turning on does not call setOnline here; the OK and Cancel listeners (kinds 0
                // and 1) handle the answer.
                if ((Boolean) value) {
                    new MaterialAlertDialogBuilder(activity)
                            .setTitle(R.string.settings_online)
                            .setMessage(R.string.settings_online_message)
                            .setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(this, 0))
                            .setNegativeButton(android.R.string.cancel, new SettingsDialogClickListener(this, 1))
                            .show();
                } else {
                    setOnline(false);
                }
                return true;
        }
        // Keys without a case return false, which rejects the change.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "share": {
                InputDialog dialog = new InputDialog(activity);
                dialog.setTitle(R.string.settings_share);
                dialog.input.setText(R.string.share_text);
                // The handler is given the input view rather than its text, so it sees any edits
                // made before OK.
                dialog.setPositiveButton(android.R.string.ok, new DialogClickHandler(8, this, dialog.input));
                dialog.setNegativeButton(android.R.string.cancel, null);
                dialog.show();
                return true;
            }
            case "clear_cache":
                // Deleting and then measuring again makes the summary show the size after
                // clearing.
                DisplayUtils.deleteDir(new File(activity.getCacheDir(), "picasso-cache"));
                showCacheSize();
                return true;
            case "disable_ads":
                SettingsActivity.showDisableAdsDialog(activity);
                return true;
        }
        return false;
    }
}
