/*
 * Routes dialog clicks from many screens through one listener. The kind given at construction
 * selects a branch, and that branch casts target and data to the types it expects. Some branches
 * act at once, by copying text, opening a link, starting a download or opening the dialer. Others
 * run RxJava work on the io scheduler and deliver the result on the main thread to a callback
 * built with the same target, which updates the screen there. Any kind outside 0 to 11 falls to
 * the update-link branch.
 */
package ru.torsalia.doggy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import app.actions.ChatListFragment;
import app.actions.DocumentsFragment;
import ui.FriendsFragment;
import app.actions.PhotoOrFriendsTask;
import app.actions.LoginRequest;
import app.actions.LoginResultListener;
import app.actions.MultiCallback;
import app.actions.ScreenTaskRunnable;
import app.actions.SettingsFragment;
import app.actions.UserListConsumer;
import app.actions.VkApiTask;
import app.actions.VoiceListFragment;
import app.adapter.PhoneAdapter;
import app.api.ApiClient;
import app.cache.ValueMapper;
import app.data.UpdateLink;
import app.model.WordCount;
import app.dialog.InputDialog;
import app.dispatch.DispatchTask;
import app.loader.DisplayUtils;
import app.loader.Prefs;
import app.loader.RemoveChatUserTask;
import app.loader.UserUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import ru.torsalia.doggy.api.model.Chat;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.User;


public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 11 have their own cases, and any other value is
     * handled as an update link.
     */
    public final int kind;
    /**
     * Holds the screen, adapter, context or link the branch acts on. Its runtime type must match
     * kind, or the first cast throws ClassCastException.
     */
    public final Object target;
    /**
     * Holds extra input for the branch, such as a list, array, edit field or model object. For
     * kind 11 it is the text to copy, and for the default branch it is the Context.
     */
    public final Object data;

    public DialogClickHandler(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /**
     * which is the index of the tapped item. Branches 2, 4, 6, 8, 9 and 11 and the default branch
     * ignore it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
switch (kind) {
    case 0: {
    AudiosActivity activity = (AudiosActivity) target;
    List<WordCount> artists = (List<WordCount>) data;
        // Item 0 is an extra entry placed before the artists, so it shows the whole list at its
        // current size. Any other index maps to artists at which minus one: which 3 picks
        // artists.get(2).
        if (which == 0) {
            activity.showFiltered(activity.adapter.list.size(), new ValueMapper(3));
            if (AppContext.featureEnabled) DisplayUtils.notifyDone();
        } else {
            WordCount artist = artists.get(which - 1);
            // The artist's count must hold an Integer. It is passed as the size, together with a
            // filter built from that artist.
            activity.showFiltered(
                    (Integer) artist.count,
                    new DispatchTask(11, artist)
            );
        }
    break;
    }case 1: {
    ChatListFragment fragment = (ChatListFragment) this.target;
    Chat chat = (Chat) this.data;
        switch (which) {
            case 0:
                String link = "https://vk.com/im?sel=c" + chat.id;
                DisplayUtils.openUrl(fragment.getActivity(), link);
                break;
            case 1: {
                int id = chat.id;
                // Arrays.binarySearch needs ids sorted in ascending order, and a negative result
                // means chat.id is absent. When ids is null or contains the id, the request below
                // runs instead of the toast.
                int[] ids = (int[]) fragment.adapter.state;
                if (ids != null && Arrays.binarySearch(ids, id) < 0) {
                    DisplayUtils.showToast(fragment.getActivity(), /* NON-NLS */"You has already in chat");
                } else {
                    // The call runs on the io scheduler. Its result reaches ResultHandler kind 2
                    // on the main thread, which refreshes the list and shows a toast only when the
                    // result is true.
                    VkApiTask method = new VkApiTask(id, 0);
                    Single request = Single.fromCallable(method).subscribeOn(Schedulers.io());
                    Single observed = request.observeOn(AndroidSchedulers.mainThread());
                    observed.subscribe(new ConsumerSingleObserver(
                            new ResultHandler(
                                    2,
                                    fragment
                            ),
                            DisplayUtils.errorHandler(fragment.getActivity())
                    ));
                }
                break;
            }
        }
    break;
    }case 2: {
    DocumentsFragment fragment = (DocumentsFragment) target;
    Document document = (Document) data;
        Context context = fragment.getContext();
        DisplayUtils.download(context, document.url, document.title, null);
    break;
    }case 3: {
    FriendsFragment fragment = (FriendsFragment) target;
    String[] orders = (String[]) data;
        // which indexes orders directly, so the dialog items must be in the same order as the
        // array.
        fragment.checkedItem = which;
        final String order = orders[which].toLowerCase();

        // The dialog is closed before loading starts, and the load itself runs asynchronously.
        dialog.cancel();
        int userId = ApiClient.getUserId();
        // Fetched items are flattened one at a time and kept only where DispatchTask 17 accepts
        // them. They are then gathered back into a list and handed to UserListConsumer on the main
        // thread.
        Single request = Single.create(new PhotoOrFriendsTask(userId, order)).subscribeOn(Schedulers.io());
        Flowable mapped = request.flattenAsFlowable(new ValueMapper(10));
        Flowable flattened = mapped.filter(new DispatchTask(17, fragment));
        Single friends = flattened.toList().observeOn(AndroidSchedulers.mainThread());
        friends.subscribe(new ConsumerSingleObserver(
                new UserListConsumer(fragment, 1),
                DisplayUtils.errorHandler(fragment.getActivity())
        ));
    break;
    }case 4: {
    LoginActivity activity = (LoginActivity) target;
    EditText user = (EditText) data;

        // The text is read here on the click thread, before any background work, because views may
        // only be touched on the UI thread.
        final String userName = user.getText().toString();

        LoginRequest request = new LoginRequest(userName, 0);
        Flowable response = Flowable.fromCallable(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ;

        // doOnError runs LoginResultListener 1 before the error reaches LoginResultListener 2 in
        // subscribe, so a failed login triggers both, in that order. A successful login goes to
        // MultiCallback along with the user name.
        Flowable checked = response.doOnError(
                new LoginResultListener(activity, 1)
        );

        checked.subscribe(
                new MultiCallback(2, activity, userName),
                new LoginResultListener(activity, 2)
        );
    break;
    }case 5: {
    MainActivity activity = (MainActivity) target;
    User user = (User) data;

        String link;
        switch (which) {
            case 0:
                link = String.valueOf(user.id);
                break;
            case 1:
                link = "https://vk.com/id" + user.id;
                break;
            case 2:
                String accessToken = "access_token";
                link = ApiClient.getString(accessToken);
                break;
            default:
                return;
        }

        DisplayUtils.copyText(activity, link);
    break;
    }case 6: {
    MessageIgnoreList activity = (MessageIgnoreList) target;
    InputDialog ignore = (InputDialog) data;
        String text = ignore.input.getText().toString();
        // Empty input adds nothing and saves nothing.
        if (!TextUtils.isEmpty(text)) {
            activity.adapter.items.add(text.toLowerCase());
            // After the add, the new item sits at the last index, so getItemCount() - 1 is where
            // it was inserted.
            activity.adapter.notifyItemRangeInserted(activity.adapter.getItemCount() - 1, 1);
            activity.recycler.scrollToPosition(activity.adapter.getItemCount() - 1);

            List<String> strings = activity.adapter.items;
            // The shared set is replaced with the adapter's items and then written to preferences.
            // A word added twice stays once in the set but twice in the adapter list. apply writes
            // asynchronously.
            Prefs.ignoredWords.clear();
            Prefs.ignoredWords.addAll(strings);
            SharedPreferences preferences = AppContext.preferences;
            preferences.edit()
                    .putStringSet(/* NON-NLS */"msg_ignore_list", Prefs.ignoredWords)
                    .apply();

            activity.onIgnoreListChanged();
        }
    break;
    }case 7: {
    MoreActivity activity = (MoreActivity) target;
    WordCount wordCount = (WordCount) data;
        int peerId = (Integer) wordCount.key;
        System.out.println(/* NON-NLS */"peer: " + peerId);
        switch (which) {
            case 0: {
                StringBuilder builder;
                if (peerId < 0) {
                    builder = new StringBuilder("https://vk.com/club");
                    peerId = Math.abs(peerId);
                } else {
                    builder = new StringBuilder("https://vk.com/id");
                }
                DisplayUtils.openUrl(activity, builder.append(peerId).toString());
                break;
            }case 1: {
                // The chat number is the peer id minus MessageStatsActivity.CHAT_BASE. The removal
                // result goes to app.actions.ResultHandler, not to this package's ResultHandler.
                int chatId = activity.chatPeerId - MessageStatsActivity.CHAT_BASE;
                RemoveChatUserTask task = new RemoveChatUserTask(chatId, peerId);
                Single request = Single.fromCallable(task).subscribeOn(Schedulers.io());
                Single observed = request.observeOn(AndroidSchedulers.mainThread());
                observed.subscribe(new ConsumerSingleObserver(
                        new app.actions.ResultHandler(
                                activity,
                                peerId,
                                2
                        ),
                        DisplayUtils.errorHandler(activity)
                ));
            }
        }
    break;
    }case 8: {
    SettingsFragment fragment = (SettingsFragment) target;
    EditText editText = (EditText) data;
        // ScreenTaskRunnable 17 runs on a new plain thread, off the UI thread.
        new Thread(
                new ScreenTaskRunnable(17, fragment, editText)
        ).start();
    break;
    }case 9: {
    VoiceListFragment fragment = (VoiceListFragment) target;
    String url = (String) data;
        DisplayUtils.copyText(fragment.getContext(), url);
    break;
    }case 10: {
    PhoneAdapter adapter = (PhoneAdapter) target;
    String[] phones = (String[]) data;
        // ACTION_DIAL opens the dialer with the formatted number filled in; it does not place the
        // call.
        String phone = UserUtils.formatPhone(phones[which]);
        Context context = adapter.context;
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts(/* NON-NLS */"tel", phone, null)));
    break;
    }case 11: {
    DisplayUtils.copyText((Context) this.target, (String) this.data);
    break;
    }default: {
    UpdateLink link = (UpdateLink) this.target;
    Context context = (Context) this.data;
        // Only "direct" and "page" do anything; any other type is ignored. A null type throws
        // NullPointerException from the string switch.
        switch (link.type) {
            case "direct":
                // The download title is the app name, a space, then the link's version.
                DisplayUtils.download(
                        context,
                        link.url,
                        context.getString(R.string.app_name) + " " + link.version,
                        "apk" //$NON-NLS-1$
                );
                break;
            case "page":
                DisplayUtils.openUrl(context, link.url);
        }
    break;
    }}
    }
}
