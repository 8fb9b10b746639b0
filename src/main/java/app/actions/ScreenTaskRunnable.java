/*
 * Lets screens pass short jobs to a worker or the UI thread as one Runnable type, with kind
 * picking the branch and the casts. Kinds 11, 17 and 20 do network or file work and catch their
 * own exceptions. Kind 17 reports back by posting new instances of this class (kinds 21 and 18) to
 * the UI thread.
 */
package app.actions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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

import app.api.ApiRequest;
import app.api.ApiClient;
import app.loader.DisplayUtils;
import app.loader.UserUtils;
import adapter.BirthdayItem;

// Runs one of several small tasks, chosen by the kind given at construction.
public final class ScreenTaskRunnable implements Runnable {

    /**
     * kind selects the branch in run(); target and arg are that branch's two arguments. Their runtime types
     * must match what the chosen kind casts them to, or run() throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public ScreenTaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Mp3File audioFile;
        boolean hasHeader = true;
        // Kinds 11 to 20 each have their own branch. Any other value falls to default, which shows
        // a long toast.
        switch (kind) {
            case 11:
                BirthdayActivity birthdayActivity = (BirthdayActivity) this.target;
                View view = (View) this.arg;
                // getClass() only dereferences, so a null target throws NullPointerException here,
                // outside the try. The same call on recyclerView falls inside the try and is
                // reported through showError.
                birthdayActivity.getClass();
                try {
                    birthdayActivity.recyclerView.getClass();
                    // The tapped row view is mapped back to its adapter position, which selects
                    // the BirthdayItem whose user is queried.
                    int position = birthdayActivity.recyclerView.getChildAdapterPosition(view);
                    User user = ((BirthdayItem) birthdayActivity.adapter.getItem(position)).user;
                    // An asset template is formatted with the user's string form and run through
                    // executeCode. A missing response, or a missing age key, leaves age at 0. For
                    // example, age 30 and month 5 show "30 лет, 5 месяц".
                    JSONObject response = ApiClient.executeCode(String.format(DisplayUtils.readText(birthdayActivity, "friends_get_birthday_year.txt"), user.toString())).execute().optJSONObject("response");
                    int age = response != null ? response.optInt("age") : 0;
                    int months = UserUtils.getBirthMonth(user);
                    DisplayUtils.showMessage(birthdayActivity, String.format("%s лет, %s месяц", age, months));
                    return;
                } catch (Exception e) {
                    DisplayUtils.showError(birthdayActivity, e);
                    return;
                }
            case 12:
                DialogsCleanActivity dialogsCleanActivity = (DialogsCleanActivity) this.target;
                ProgressDialog progressDialog = (ProgressDialog) this.arg;
                dialogsCleanActivity.getClass();
                progressDialog.dismiss();
                // The list is loaded again from the start (TaskRunnable kind 0); with nothing left
                // it stays empty.
                dialogsCleanActivity.dialogs = null;
                // Both counters are zeroed by one chained assignment, and the null adapter clears
                // the visible rows before the menu is rebuilt.
                dialogsCleanActivity.chatCount = dialogsCleanActivity.pageOffset = 0;
                dialogsCleanActivity.recyclerView.setAdapter(null);
                dialogsCleanActivity.invalidateOptionsMenu();
                if (AppContext.promptEnabled) {
                    DisplayUtils.notifyDone();
                    return;
                }
                return;
            case 13:
                ((FriendListsActivity) this.target).toolbar.setSubtitle("0/" + ((List) this.arg).size());
                return;
            case 14:
                // Kind 14 shows only the exception's message, whereas kind 15 passes the whole
                // exception to showError.
                DisplayUtils.showMessage((Activity) this.target, ((Exception) this.arg).getMessage());
                return;
            case 15:
                DisplayUtils.showError((FriendsRequestsActivity) this.target, (Exception) this.arg);
                return;
            case 16:
                GroupsCleanActivity groupsCleanActivity = (GroupsCleanActivity) this.target;
                ProgressDialog progressDialog2 = (ProgressDialog) this.arg;
                groupsCleanActivity.getClass();
                progressDialog2.dismiss();
                // The exit is reported to analytics and the optional done notice is shown before
                // loadGroups refreshes the list.
                YandexMetrica.reportEvent("Выход из групп");
                if (AppContext.promptEnabled) {
                    DisplayUtils.notifyDone();
                }
                groupsCleanActivity.loadGroups();
                return;
            case 17:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                final EditText editText = (EditText) this.arg;
                settingsFragment.getClass();
                // Success is reported through kind 21 and failure through kind 18. Both are posted to
                // the UI thread, because views may only be touched there.
                try {
                    ApiRequest apiRequest = new ApiRequest("wall.post");
                    // putInt takes the value first and the key second, the reverse of put on the
                    // next line.
                    apiRequest.putInt(ApiClient.getUserId(), "owner_id");
                    apiRequest.put("message", editText.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=ru.torsalia.doggy");
                    apiRequest.execute();
                    HashMap attributes = new HashMap();
                    attributes.put("Сообщение", editText.getText().toString());
                    YandexMetrica.reportEvent("Поделились", attributes);
                    // Kind 21 has no case, so it falls to default: a long toast with the activity
                    // as Context and the success string as text.
                    settingsFragment.activity.runOnUiThread(new ScreenTaskRunnable(21, settingsFragment.activity, settingsFragment.activity.getString(R.string.success)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Kind 18 gets the fragment, not the activity, because case 18 reads the
                    // activity from the fragment.
                    settingsFragment.activity.runOnUiThread(new ScreenTaskRunnable(18, settingsFragment, e));
                    return;
                }
            case 18:
                Toast.makeText(((SettingsFragment) this.target).activity, ((Exception) this.arg).getMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 19:
                ProgressDialog progressDialog3 = (ProgressDialog) this.target;
                String message = (String) this.arg;
                // Here target is the dialog and arg is the text, unlike kinds 12 and 16, where the
                // dialog is arg.
                progressDialog3.setMessage(message);
                return;
            case 20:
                File file = (File) this.target;
                Audio audio = (Audio) this.arg;
                try {
                    // Only an existing file whose name ends in .mp3 in any case (for example
                    // "Song.MP3") is parsed. Otherwise writeTags gets a null Mp3File, and file
                    // itself may be null.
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
                    // A new ID3v2.4 tag carries only the artist and title taken from audio.
                    ID3v2 tagSet = new ID3v24Tag();
                    tagSet.setArtist(audio.artist);
                    tagSet.setTitle(audio.title);
                    ApiClient.writeTags(file, audioFile, tagSet);
                    return;
                } catch (Exception e) {
                    // Tag-writing failures are printed and dropped, and the caller gets no signal.
                    e.printStackTrace();
                    return;
                }
            default:
                // Reached by kind 21 and by any unhandled kind, so target must be a Context and
                // arg a String.
                Context context = (Context) this.target;
                String text = (String) this.arg;
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                return;
        }
    }
}
