/*
 * Groups many unrelated RxJava success callbacks in one Consumer, with type picking the body and
 * target and extra cast to the objects that body needs. The branches finish progress dialogs,
 * complete a login, store lyrics, show a friend's registration age, write one exported message,
 * show a cache size, or make one request with an access token. The same accept method serves them
 * all, so type, target and extra must be built to match.
 */
package app.actions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.preference.Preference;

import com.yandex.metrica.YandexMetrica;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import app.api.ApiRequest;
import app.dialogs.UserInfoDialog;
import app.loader.DisplayUtils;
import app.api.ApiClient;
import io.reactivex.functions.Consumer;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.DialogsCleanActivity;
import ru.torsalia.doggy.GroupsCleanActivity;
import ru.torsalia.doggy.LoginActivity;
import ru.torsalia.doggy.LyricsActivity;
import ru.torsalia.doggy.MainActivity;
import ru.torsalia.doggy.MessageExporter;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.User;

public final class MultiCallback implements Consumer {
    /**
     * Fixed at construction; each value from 0 to 6 has its own branch and every other value
     * reaches the default.
     */
    public final int type;
    public final Object target;
    /**
     * Second argument whose type depends on type: a dialog, a token, a user, a Writer, a
     * Preference or a lyrics string.
     */
    public final Object extra;

    public MultiCallback(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    // type selects which of the shared callback bodies this instance runs
    @Override
    public final void accept(Object value) throws IOException, JSONException {
        int type = this.type;
        Object extra = this.extra;
        Object target = this.target;
        switch (type) {
            case 0: {
                DialogsCleanActivity activity = (DialogsCleanActivity) target;
                ProgressDialog dialog = (ProgressDialog) extra;
                // A false result leaves the dialog untouched.
                if ((Boolean) value) {
                    // ProgressDialogRunnable type 2 runs on the UI thread, since this consumer may
                    // be called from a worker thread.
                    activity.runOnUiThread(new ProgressDialogRunnable(2, dialog));
                }
                return;
            }
            case 1: {
                GroupsCleanActivity activity = (GroupsCleanActivity) target;
                ProgressDialog dialog = (ProgressDialog) extra;
                // Same as type 0 for the groups screen, with ProgressDialogRunnable type 5.
                if ((Boolean) value) {
                    activity.runOnUiThread(new ProgressDialogRunnable(5, dialog));
                }
                return;
            }
            case 2: {
                LoginActivity activity = (LoginActivity) target;
                String token = (String) extra;
                User user = (User) value;
                // The user id and token are saved before finish(), so they are in place when this
                // screen hands back RESULT_OK.
                ApiClient.putInt(user.id, "user_id");
                ApiClient.putString("access_token", token);
                DisplayUtils.showToast(activity, "Вы вошли как " + user);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }
            case 3: {
                LyricsActivity lyricsActivity = (LyricsActivity) target;
                // The extra holds the original lyrics and the emitted value holds the translation;
                // both are kept on the activity.
                lyricsActivity.originalLyrics = (String) extra;
                lyricsActivity.translatedLyrics = (String) value;
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) target;
                User user = (User) extra;
                Date date = (Date) value;
                // Skips the dialog when the screen is closing or gone, since a dialog cannot be
                // shown there.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    YandexMetrica.reportEvent("Дата регистрации друга");
                    DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
                    // Time since registration in milliseconds; every unit below is taken from it.
                    long elapsed = System.currentTimeMillis() - date.getTime();
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    long days = unit.toDays(elapsed);
                    // Plain division by 365 ignores leap days, e.g. 800 days gives 2 years.
                    long years = days / 365L;
                    // The modulo keeps only the hours left over after whole days; an elapsed time
                    // of 400 days 5 hours 30 minutes gives days 400, years 1, hours 5 and minutes
                    // 30.
                    long hours = unit.toHours(elapsed) % 24L;
                    long minutes = unit.toMinutes(elapsed) % 60L;
                    // The format string gets five values in order: formatted date, total days,
                    // years, leftover hours and leftover minutes.
                    String info = activity.getString(R.string.friends_reg_date_info,
                            dateTimeInstance.format(date), days, years, hours, minutes);
                    new UserInfoDialog(activity, user, info).show();
                }
                return;
            }
            // Writes one message through the exporter to the writer passed as extra; an
            // IOException here leaves accept and fails the stream.
            case 5:
                ((MessageExporter) target).writeMessage((Writer) extra, (Message) value);
                return;
            case 6: {
                SettingsFragment fragment = (SettingsFragment) target;
                Preference preference = (Preference) extra;
                long size = (Long) value;
                // The summary shows the byte count in a readable unit, formatted by the platform's
                // file-size formatter.
                preference.setSummary(fragment.getResources().getString(R.string.size_format,
                        Formatter.formatFileSize(AppContext.context, size)));
                return;
            }
            // Default branch: sends one conversations request with a token and ignores the
            // response.
            default: {
                String token = (String) extra;
                // With no network the request is skipped entirely.
                if (DisplayUtils.isNetworkAvailable()) {
                    try {
                        ApiRequest request = new ApiRequest("messages.getConversations").setCount(5);
                        // An empty or null token falls back to the stored online_access_token, or
                        // to the main access_token when that is not stored.
                        if (TextUtils.isEmpty(token)) {
                            String defaultToken = ApiClient.getString("access_token");
                            token = AppContext.preferences.getString("online_access_token", defaultToken);
                        }
                        // The result is not read; only whether execute throws matters.
                        request.put("access_token", token).execute();
                    } catch (Exception e) {
                        // Failures are only logged, so this callback never fails the stream.
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
