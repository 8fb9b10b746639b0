package app.actions;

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
    public final int type;
    public final Object target;
    public final Object extra;

    public MultiCallback(int type, Object obj, Object obj2) {
        this.type = type;
        this.target = obj;
        this.extra = obj2;
    }

    // type selects which of the shared callback bodies this instance runs
    @Override
    public final void accept(Object obj) throws IOException, JSONException {
        int i = this.type;
        Object obj2 = this.extra;
        Object obj3 = this.target;
        switch (i) {
            case 0: {
                DialogsCleanActivity activity = (DialogsCleanActivity) obj3;
                ProgressDialog dialog = (ProgressDialog) obj2;
                if ((Boolean) obj) {
                    activity.runOnUiThread(new ProgressDialogRunnable(2, dialog));
                }
                return;
            }
            case 1: {
                GroupsCleanActivity activity = (GroupsCleanActivity) obj3;
                ProgressDialog dialog = (ProgressDialog) obj2;
                if ((Boolean) obj) {
                    activity.runOnUiThread(new ProgressDialogRunnable(5, dialog));
                }
                return;
            }
            case 2: {
                LoginActivity activity = (LoginActivity) obj3;
                String token = (String) obj2;
                User user = (User) obj;
                ApiClient.putInt(user.id, "user_id");
                ApiClient.putString("access_token", token);
                DisplayUtils.showToast(activity, "Вы вошли как " + user);
                activity.setResult(-1);
                activity.finish();
                return;
            }
            case 3: {
                LyricsActivity lyricsActivity = (LyricsActivity) obj3;
                lyricsActivity.originalLyrics = (String) obj2;
                lyricsActivity.translatedLyrics = (String) obj;
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) obj3;
                User user = (User) obj2;
                Date date = (Date) obj;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    YandexMetrica.reportEvent("Дата регистрации друга");
                    DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
                    long elapsed = System.currentTimeMillis() - date.getTime();
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    long days = unit.toDays(elapsed);
                    long years = days / 365L;
                    long hours = unit.toHours(elapsed) % 24L;
                    long minutes = unit.toMinutes(elapsed) % 60L;
                    String info = activity.getString(R.string.friends_reg_date_info,
                            dateTimeInstance.format(date), days, years, hours, minutes);
                    new UserInfoDialog(activity, user, info).show();
                }
                return;
            }
            case 5:
                ((MessageExporter) obj3).writeMessage((Writer) obj2, (Message) obj);
                return;
            case 6: {
                SettingsFragment fragment = (SettingsFragment) obj3;
                Preference preference = (Preference) obj2;
                long size = (Long) obj;
                preference.setSummary(fragment.getResources().getString(R.string.size_format,
                        Formatter.formatFileSize(AppContext.context, size)));
                return;
            }
            default: {
                String token = (String) obj2;
                if (DisplayUtils.isNetworkAvailable()) {
                    try {
                        ApiRequest request = new ApiRequest("messages.getConversations").setCount(5);
                        if (TextUtils.isEmpty(token)) {
                            String defaultToken = ApiClient.getString("access_token");
                            token = AppContext.preferences.getString("online_access_token", defaultToken);
                        }
                        request.put("access_token", token).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
