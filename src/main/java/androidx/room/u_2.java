package androidx.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.BirthdayActivity;
import ru.torsalia.doggy.DialogsCleanActivity;
import ru.torsalia.doggy.FriendListsActivity;
import ru.torsalia.doggy.FriendsRequestsActivity;
import ru.torsalia.doggy.GroupsCleanActivity;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.service.TracksDownloadService;

import app.api.ApiRequest;
import app.api.ApiClient;
import app.loader.DisplayUtils;
import app.loader.UserUtils;
import adapter.BirthdayItem;
import app.actions.BaseActivity;
import app.actions.SettingsFragment;
import app.actions.VoiceListFragment;

// Runs one of several small tasks, chosen by the kind given at construction.
public final class u_2 implements Runnable {

    /**
     * a selects the branch in run(); b and c are that branch's two arguments. Their runtime types
     * must match what the chosen kind casts them to, or run() throws ClassCastException.
     */
    public final int a;
    public final Object b;
    public final Object c;

    public u_2(int kind, Object obj, Object obj2) {
        this.a = kind;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final void run() {
        int kind = this.a;
        Mp3File audioFile;
        boolean hasHeader = true;
        // Kinds 11 to 20 each have their own branch. Any other value falls to default, which shows
        // a long toast.
        switch (kind) {
            case 11:
                BirthdayActivity birthdayActivity = (BirthdayActivity) this.b;
                View view = (View) this.c;
                birthdayActivity.getClass();
                try {
                    birthdayActivity.recyclerView.getClass();
                    // The clicked view's adapter position picks the user.
                    int position = birthdayActivity.recyclerView.getChildAdapterPosition(view);
                    User user = ((BirthdayItem) birthdayActivity.adapter.getItem(position)).user;
                    SparseArray sparseArray = UserUtils.usersById;
                    // The asset text is a format template that receives the user's string before
                    // the code is sent.
                    JSONObject optJSONObject = ApiClient.executeCode(String.format(DisplayUtils.readText(birthdayActivity, "friends_get_birthday_year.txt"), user.toString())).execute().optJSONObject("response");
                    // A reply without "response" shows an age of 0.
                    int optInt = optJSONObject != null ? optJSONObject.optInt("age") : 0;
                    int months = UserUtils.getBirthMonth(user);
                    DisplayUtils.showMessage(birthdayActivity, String.format("%s лет, %s месяц", Integer.valueOf(optInt), Integer.valueOf(months)));
                    return;
                } catch (Exception e) {
                    DisplayUtils.showError(birthdayActivity, e);
                    return;
                }
            case 12:
                DialogsCleanActivity dialogsCleanActivity = (DialogsCleanActivity) this.b;
                ProgressDialog progressDialog = (ProgressDialog) this.c;
                int dialogsInit = 0;
                dialogsCleanActivity.getClass();
                // The dialog is dismissed whether or not the prompt follows.
                progressDialog.dismiss();
                // The list is loaded again from the start (TaskRunnable kind 0); with nothing left
                // it stays empty.
                dialogsCleanActivity.dialogs = null;
                dialogsCleanActivity.pageSize = dialogsCleanActivity.pageOffset = 0;
                dialogsCleanActivity.recyclerView.setAdapter(null);
                dialogsCleanActivity.invalidateOptionsMenu();
                if (AppContext.promptEnabled) {
                    DisplayUtils.notifyDone();
                    return;
                }
                return;
            case 13:
                ((BaseActivity) ((FriendListsActivity) this.b)).toolbar.setSubtitle("0/" + ((List) this.c).size());
                return;
            case 14:
                DisplayUtils.showMessage((Activity) this.b, ((Exception) this.c).getMessage());
                return;
            case 15:
                DisplayUtils.showError((FriendsRequestsActivity) this.b, (Exception) this.c);
                return;
            case 16:
                GroupsCleanActivity groupsCleanActivity = (GroupsCleanActivity) this.b;
                ProgressDialog progressDialog2 = (ProgressDialog) this.c;
                int groupsInit = 0;
                groupsCleanActivity.getClass();
                progressDialog2.dismiss();
                YandexMetrica.reportEvent("Выход из групп");
                if (AppContext.promptEnabled) {
                    DisplayUtils.notifyDone();
                }
                // The groups are reloaded after every run of this branch, prompt or not.
                groupsCleanActivity.loadGroups();
                return;
            case 17:
                SettingsFragment settingsFragment = (SettingsFragment) this.b;
                final EditText editText = (EditText) this.c;
                settingsFragment.getClass();
                // Success is reported through m_2 and failure through kind 18. Both are posted to
                // the UI thread, because views may only be touched there.
                try {
                    ApiRequest apiRequest = new ApiRequest("wall.post");
                    apiRequest.putInt(ApiClient.getUserId(), "owner_id");
                    // The store link is always appended after a blank line.
                    apiRequest.put("message", editText.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=ru.torsalia.doggy");
                    apiRequest.execute();
                    HashMap hashMap = new HashMap();
                    // The text is read again here, so a change between the two reads would differ
                    // from what was posted.
                    hashMap.put("Сообщение", editText.getText().toString());
                    YandexMetrica.reportEvent("Поделились", hashMap);
                    settingsFragment.activity.runOnUiThread(new u_2(21, settingsFragment.activity, settingsFragment.activity.getString(R.string.success)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    settingsFragment.activity.runOnUiThread(new u_2(18, settingsFragment, e));
                    return;
                }
            case 18:
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(((SettingsFragment) this.b).activity, ((Exception) this.c).getMessage(), 0).show();
                return;
            case 19:
                ProgressDialog progressDialog3 = (ProgressDialog) this.b;
                String message = (String) this.c;
                int voiceListInit = 0;
                progressDialog3.setMessage(message);
                return;
            case 20:
                File file = (File) this.b;
                Audio audio = (Audio) this.c;
                int tracksInit = TracksDownloadService.NONE;
                try {
                    // Only an existing file whose name ends in ".mp3", in any case, is parsed. A
                    // null or other file leaves audioFile null, which is still passed to
                    // writeTags.
                    if (file != null && file.exists() && file.getName().toLowerCase().endsWith(".mp3")) {
                        Mp3File header = new Mp3File(file);
                        if (header == null) {
                            // Mp3File throws for a file without MPEG frames rather than give null.
                            hasHeader = false;
                        }
                        audioFile = header;
                    } else {
                        audioFile = null;
                    }
                    ID3v2 tagSet = new ID3v24Tag();
                    tagSet.setArtist(audio.artist);
                    tagSet.setTitle(audio.title);
                    ApiClient.writeTags(file, audioFile, tagSet);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                Context context = (Context) this.b;
                String text = (String) this.c;
                String tag = DisplayUtils.TAG;
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, text, 1).show();
                return;
        }
    }
}
