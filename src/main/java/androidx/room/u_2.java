package androidx.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.BirthdayActivity;
import ru.torsalia.doggy.DialogsCleanActivity;
import ru.torsalia.doggy.FriendListsActivity;
import ru.torsalia.doggy.FriendsRequestsActivity;
import ru.torsalia.doggy.GroupsCleanActivity;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.service.TracksDownloadService;

import analytics.EventCollector;
import analytics.PeriodRecord;
import app.api.ApiRequest;
import audio.AudioEventListener;
import checks.Checks;
import collection.MapIterator;
import core.ApiClient;
import events.RunnableWrapper;
import frames.FrameHandler;
import frames.FrameTask;
import headers.AudioHeader;
import app.loader.DisplayUtils;
import app.loader.UserUtils;
import items.UserItem;
import media.player.core.Format2;
import player.ListenerInvocation;
import player.ListenerNotifier;
import player.MessageDeliveryException;
import player.PlaybackWorker;
import player.PlayerControl;
import player.PlayerEvents;
import player.PlayerImpl;
import player.QueuedMessage;
import render.SurfaceBridge;
import support.Preconditions;
import tags.AudioFile;
import tags.TagSet;
import app.actions.BaseActivity;
import app.actions.SettingsFragment;
import app.actions.VoiceListFragment;
import util.ListenerEntry;
import video.VideoEventListener;
import wrappers.CardViewWrapper;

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
        AudioFile audioFile;
        int kind = this.a;
        boolean hasHeader = true;
        Object obj = null;
        // Kinds 0 to 19 each have their own branch. Any other value falls to default, which shows
        // a long toast.
        switch (kind) {
            case 0:
                x_2 client = (x_2) this.b;
                String[] strArr = (String[]) this.c;
                Checks.checkParameter("this$0", client);
                Checks.checkParameter("$tables", strArr);
                r_2 tracker = client.b;
                // The table names are copied before being handed on, so later writes to the
                // caller's array don't reach the wrappers.
                String[] copyOf = Arrays.copyOf(strArr, strArr.length);
                tracker.getClass();
                Checks.checkParameter("tables", copyOf);
                // The walk holds the lock on tracker.k, so the observer map can't change under the
                // iterator.
                synchronized (tracker.k) {
                    Iterator it = tracker.k.iterator();
                    while (true) {
                        MapIterator mapIterator = (MapIterator) it;
                        // The loop ends only here, after every entry has been visited, or if a
                        // wrapper throws.
                        if (!mapIterator.hasNext()) {
                            return;
                        }
                        Map.Entry entry = (Map.Entry) mapIterator.next();
                        Checks.checkValue("(observer, wrapper)", entry);
                        o_2 observer = (o_2) entry.getKey();
                        p_2 wrapper = (p_2) entry.getValue();
                        // Observers for which a() is true are skipped; only the rest get the table
                        // names.
                        if (!observer.a()) {
                            wrapper.b(copyOf);
                        }
                    }
                }
            case 1:
                Runnable runnable = (Runnable) this.b;
                q0_2 serialExecutor = (q0_2) this.c;
                Checks.checkParameter("$command", runnable);
                Checks.checkParameter("this$0", serialExecutor);
                // a() runs whether or not the command throws. Any exception still propagates after
                // it.
                try {
                    runnable.run();
                } finally {
                    serialExecutor.a();
                }
                return;
            case 2:
                JobService jobService = (JobInfoSchedulerService) this.b;
                JobParameters jobParameters = (JobParameters) this.c;
                int jobInit = JobInfoSchedulerService.a;
                // false asks JobScheduler not to reschedule the finished job.
                jobService.jobFinished(jobParameters, false);
                return;
            case 3:
                // A copy-on-write list lets listeners be added or removed while they are being
                // invoked.
                ListenerNotifier.invokeAll((CopyOnWriteArrayList) this.b, (ListenerInvocation) this.c);
                return;
            case 4:
                PlaybackWorker worker = (PlaybackWorker) this.b;
                QueuedMessage queuedMessage = (QueuedMessage) this.c;
                worker.getClass();
                try {
                    // Lets the compiler accept the catch below.
                    if (false) {
                        throw (MessageDeliveryException) null;
                    }
                    PlaybackWorker.deliverMessage(queuedMessage);
                    return;
                } catch (MessageDeliveryException e) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    // run() declares no checked exceptions, so the failure is logged and rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            case 5:
                ((AudioEventListener) ((CardViewWrapper) this.b).target).onInputFormatChanged((Format2) this.c);
                return;
            case 6:
                SurfaceBridge bridge = (SurfaceBridge) this.b;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.c;
                // The old texture and surface are kept so they can be released only after the
                // player has moved to the new surface.
                SurfaceTexture surfaceTexture2 = bridge.texture;
                Surface surface = bridge.surface;
                bridge.texture = surfaceTexture;
                bridge.surface = new Surface(surfaceTexture);
                PlayerControl control = bridge.player;
                if (control != null) {
                    PlayerImpl playerImpl = (PlayerImpl) control;
                    playerImpl.verifyThread();
                    playerImpl.removeSurfaceCallbacks();
                    playerImpl.verifyThread();
                    playerImpl.setSurfaceHolder(null);
                    Surface surface2 = bridge.surface;
                    playerImpl.setVideoOutput(surface2, false);
                    playerImpl.notifySurfaceSizeChanged(-1, -1);
                }
                // Releasing comes last, so the player is never pointed at a surface that has
                // already been released.
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            case 7:
                ((FrameHandler) this.b).handle((FrameTask) this.c);
                return;
            case 8:
                ListenerEntry listenerEntry = (ListenerEntry) this.b;
                PlayerEvents playerEvents = (PlayerEvents) this.c;
                // A cancelled entry does nothing.
                if (!listenerEntry.cancelled) {
                    playerEvents.getClass();
                    EventCollector collector = (EventCollector) listenerEntry.session;
                    ArrayList arrayList = (ArrayList) collector.history.items;
                    // With empty history obj stays null, so the current period is set to null.
                    if (!arrayList.isEmpty()) {
                        obj = arrayList.get(arrayList.size() - 1);
                    }
                    collector.setCurrentPeriod((PeriodRecord) obj);
                    Iterator it2 = collector.listeners.iterator();
                    if (it2.hasNext()) {
                        Preconditions.check(it2.next());
                        throw null;
                    }
                }
                return;
            case 9:
                ((VideoEventListener) ((RunnableWrapper) this.b).target).onInputFormatChanged((Format2) this.c);
                return;
            case 10:
                ((VideoEventListener) ((RunnableWrapper) this.b).target).onFirstFrameRendered((Surface) this.c);
                return;
            case 11:
                BirthdayActivity birthdayActivity = (BirthdayActivity) this.b;
                View view = (View) this.c;
                int birthdayInit = BirthdayActivity.classInit;
                birthdayActivity.getClass();
                try {
                    birthdayActivity.recyclerView.getClass();
                    // The clicked view's adapter position picks the user.
                    int position = RecyclerView.H(view);
                    User user = ((UserItem) birthdayActivity.adapter.getItem(position)).user;
                    SparseArray sparseArray = UserUtils.usersById;
                    // The asset text is a format template that receives the user's string before
                    // the code is sent.
                    JSONObject optJSONObject = ApiClient.executeCode(String.format(DisplayUtils.readAsset(birthdayActivity, "friends_get_birthday_year.txt"), user.toString())).execute().optJSONObject("response");
                    // A reply without "response" shows an age of 0.
                    int optInt = optJSONObject != null ? optJSONObject.optInt("age") : 0;
                    int months = UserUtils.getMonths(user);
                    DisplayUtils.showMessage(birthdayActivity, String.format("%s лет, %s месяц", Integer.valueOf(optInt), Integer.valueOf(months)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 12:
                DialogsCleanActivity dialogsCleanActivity = (DialogsCleanActivity) this.b;
                ProgressDialog progressDialog = (ProgressDialog) this.c;
                int dialogsInit = DialogsCleanActivity.classInit;
                dialogsCleanActivity.getClass();
                // The dialog is dismissed whether or not the prompt follows.
                progressDialog.dismiss();
                if (AppContext.promptEnabled) {
                    DisplayUtils.showPrompt();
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
                int groupsInit = GroupsCleanActivity.classInit;
                groupsCleanActivity.getClass();
                progressDialog2.dismiss();
                YandexMetrica.reportEvent("Выход из групп");
                if (AppContext.promptEnabled) {
                    DisplayUtils.showPrompt();
                }
                // The groups are reloaded after every run of this branch, prompt or not.
                groupsCleanActivity.loadGroups();
                return;
            case 17:
                SettingsFragment settingsFragment = (SettingsFragment) this.b;
                final EditText editText = (EditText) this.c;
                int settingsInit = SettingsFragment.classInit;
                settingsFragment.getClass();
                // Success is reported through m_2 and failure through kind 18. Both are posted to
                // the UI thread, because views may only be touched there.
                try {
                    ApiRequest apiRequest = new ApiRequest("wall.post");
                    apiRequest.addValue(ApiClient.getUserId(), "owner_id");
                    // The store link is always appended after a blank line.
                    apiRequest.addParam("message", editText.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=ru.torsalia.doggy");
                    apiRequest.execute();
                    HashMap hashMap = new HashMap();
                    // The text is read again here, so a change between the two reads would differ
                    // from what was posted.
                    hashMap.put("Сообщение", editText.getText().toString());
                    YandexMetrica.reportEvent("Поделились", hashMap);
                    settingsFragment.activity.runOnUiThread(new m_2(5, settingsFragment));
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
                int voiceListInit = VoiceListFragment.classInit;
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
                        AudioHeader header = ApiClient.readHeader(file);
                        if (header == null) {
                            // A missing header makes readTags run with hasHeader false.
                            hasHeader = false;
                        }
                        audioFile = AudioFile.create(header, ApiClient.readTags(file, hasHeader), file.getName(), file.getParentFile().getName());
                    } else {
                        audioFile = null;
                    }
                    TagSet tagSet = new TagSet(audio.toString());
                    tagSet.set("artist", audio.artist);
                    tagSet.set("title", audio.title);
                    ApiClient.writeTags(file, audioFile, tagSet);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                Context context = (Context) this.b;
                String text = (String) this.c;
                String tag = DisplayUtils.tag;
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, text, 1).show();
                return;
        }
    }
}
