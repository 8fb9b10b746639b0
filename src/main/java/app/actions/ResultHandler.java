/*
 * Applies one result to a screen chosen by kind: 0 and 1 fill or extend conversation lists on the
 * dialog choice and dialog clean screens, 2 records a kicked chat member, 3 builds the photo
 * adapter, 4 offers a quality picker for a video, and any other kind removes a member entry.
 * target is cast to the screen type and data to the result type for that kind, so a mismatched
 * pair throws ClassCastException. arg is a page offset for kinds 0 and 1, a member id for 2, a
 * column count for 3, a value passed to the link listener for 4, and a position otherwise.
 */
package app.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import android.text.TextUtils;

import app.adapter.ConversationAdapter;
import app.adapter.MembersAdapter;
import app.adapter.PhotoAdapter;
import app.api.ApiClient;
import app.loader.DisplayUtils;
import app.loader.ErrorConsumer;
import app.api.ConversationsResponse;
import app.util.DownloadRequest;
import app.model.ValuePair;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import ru.torsalia.doggy.DialogsChoiceActivity;
import ru.torsalia.doggy.DialogsCleanActivity;
import ru.torsalia.doggy.MoreActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ViewClickListener;
import ru.torsalia.doggy.api.model.Conversation;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.api.model.Video;
import ru.torsalia.doggy.MessageStatsActivity;

public final class ResultHandler implements Consumer {
    public final Object target;
    public final int arg, kind;

    public ResultHandler(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void accept(Object data) {
        int kind = this.kind;
        int arg = this.arg;
        Object target = this.target;

        switch (kind) {
            case 0:
                DialogsChoiceActivity activity = (DialogsChoiceActivity) target;
                ConversationsResponse response = (ConversationsResponse) data;

                // The refresh spinner stops on every response, even one with no dialogs.
                activity.swipeRefresh.setRefreshing(false);

                // A count of 0 leaves the current adapter untouched.
                if (response.count != 0) {
                    // A positive offset means a later page, whose messages and conversations are
                    // appended to the existing adapter; offset 0 replaces the adapter with one
                    // built from this response.
                    if (arg > 0) {
                        activity.adapter.lastMessages.addAll(ApiClient.parseList(Message.class, response.items, "last_message"));
                        activity.adapter.conversations.addAll(ApiClient.parseList(Conversation.class, response.items, "conversation"));
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        activity.adapter = new ConversationAdapter(activity, response);
                        activity.recyclerView.setAdapter(activity.adapter);

                        activity.adapter.clickListener =
                                new ViewClickListener(3, activity);
                    }
                }
                break;
            case 1:
                DialogsCleanActivity cleanActivity = (DialogsCleanActivity) target;
                response = (ConversationsResponse) data;

                if (response.count != 0) {
                    if (arg > 0) {
                        cleanActivity.dialogs.lastMessages.addAll(ApiClient.parseList(Message.class, response.items, "last_message"));
                        cleanActivity.dialogs.conversations.addAll(ApiClient.parseList(Conversation.class, response.items, "conversation"));
                        cleanActivity.dialogs.notifyDataSetChanged();
                    } else {
                        // As for kind 0, offset 0 builds a fresh adapter, and here it also gets a
                        // long-click listener.
                        cleanActivity.dialogs = new ConversationAdapter(cleanActivity, response);
                        cleanActivity.recyclerView.setAdapter(cleanActivity.dialogs);

                        cleanActivity.dialogs.clickListener =
                                new ViewClickListener(4, cleanActivity);
                        cleanActivity.dialogs.longClickListener =
                                new LongClickListener(0, cleanActivity);
                    }

                    // These tallies cover this page only and add onto the activity fields. Per the
                    // status label, chatCount counts chats and pageOffset counts unread dialogs.
                    final List<Message> lastMessages = ApiClient.parseList(Message.class, response.items, "last_message");
                    // Read after this page is added, so the total is cumulative across pages.
                    final int count = cleanActivity.dialogs.getItemCount();

                    for (Message m : lastMessages) {
                        // Peers above MessageStatsActivity.CHAT_BASE count as chats.
                        if (m.peer_id > MessageStatsActivity.CHAT_BASE)
                            cleanActivity.chatCount++;
                        if (m.unread > 0)
                            cleanActivity.pageOffset++;
                    }

                    // Example: 200 dialogs, 12 chats and 30 unread give "total: 200 | chats: 12 |
                    // unread: 30"; %,d adds the locale's grouping separators for large numbers.
                    cleanActivity.getSupportActionBar().setSubtitle(String.format(Locale.getDefault(),
                            "total: %,d | chats: %,d | unread: %,d", count, cleanActivity.chatCount, cleanActivity.pageOffset));
                }

                // After every response the next page is requested from the adapter's current item
                // count, so after 200 items it starts at 200.
                int pageOffset = cleanActivity.dialogs.getItemCount();
                cleanActivity.loadDialogs(pageOffset);
                break;
            case 2:
                MoreActivity moreActivity = (MoreActivity) target;
                Boolean result = (Boolean) data;

                if (result) {
                    // arg is the kicked member's id.
                    DisplayUtils.showToast(moreActivity, arg + " kicked from chat");

                    // binarySearch needs memberIds sorted ascending. A kicked id is overwritten
                    // with -1 rather than removed, so the array length stays the same, and the
                    // array is sorted again.
                    final int index = Arrays.binarySearch(moreActivity.memberIds, arg);
                    // A negative index means the id was not found and the array is left unchanged
                    // apart from re-sorting.
                    if (index >= 0)
                        moreActivity.memberIds[index] = -1;
                    Arrays.sort(moreActivity.memberIds);
                }
                break;
            case 3:
                PhotosFragment fragment = (PhotosFragment) target;
                List<Photo> photos = (List<Photo>) data;

                // arg is the grid column count passed in by PhotosFragment.
                fragment.adapter = new PhotoAdapter(fragment.getActivity(), photos, arg);
                fragment.recyclerView2.setAdapter(fragment.adapter);

                fragment.adapter.clickListener = new ViewClickListener(15, fragment);
                fragment.adapter.longClickListener = new LongClickListener(5, fragment);
                break;
            case 4:
                VideoListFragment videoFragment = (VideoListFragment) target;
                Video video = (Video) data;

                final ArrayList<ValuePair> items = new ArrayList<>();
                // Sources are collected as label and url pairs in the order 240, 360, 480, 720,
                // 1080, then external.
                VideoListFragment.addVideoSource(items, "240", video.mp4_240);
                VideoListFragment.addVideoSource(items, "360", video.mp4_360);
                VideoListFragment.addVideoSource(items, "480", video.mp4_480);
                VideoListFragment.addVideoSource(items, "720", video.mp4_720);
                VideoListFragment.addVideoSource(items, "1080", video.mp4_1080);
                VideoListFragment.addVideoSource(items, "external", video.external);

                final String[] titles = new String[items.size()];

                for (int i = 0; i < items.size(); i++) {
                    final ValuePair source = items.get(i);
                    // Numeric labels such as "720" become "720 • ~"; the "external" label is left
                    // bare.
                    titles[i] = source.first + (TextUtils.isDigitsOnly(source.first) ? " • ~" : "");
                }

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(videoFragment.getActivity());
                builder.setTitle(R.string.video_quality);
                // The listener gets the same items list, so the index of a tapped row selects the
                // matching source.
                builder.setItems(titles, new LoginOrVideoLinkListener(videoFragment, items, arg, video));
                AlertDialog dialog = builder.show();

                // Only numeric sources are probed: each gets a download request on an IO thread,
                // and its result reaches VideoSizeCallback on the main thread with the titles
                // array, the row index and the shown dialog; failures go to ErrorConsumer kind 2.
                for (int i = 0; i < items.size(); i++) {
                    final ValuePair source = items.get(i);

                    if (TextUtils.isDigitsOnly(source.first)) {
                        final String url = source.second;
                        DownloadRequest request = new DownloadRequest(url);
                        Single scheduled = Single.create(request).subscribeOn(Schedulers.io());
                        Scheduler mainThread = AndroidSchedulers.mainThread();
                        Single observed = scheduled.observeOn(mainThread);
                        VideoSizeCallback onSuccess = new VideoSizeCallback(video, titles, i, source, dialog);
                        ErrorConsumer onError = new ErrorConsumer(2);
                        observed.subscribe(onSuccess, onError);
                    }
                }

                break;
            default:
                MembersAdapter adapter = (MembersAdapter) target;
                Boolean removed = (Boolean) data;

                if (removed) {
                    // Passes arg to items.remove, then redraws the whole list.
                    adapter.items.remove(arg);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
