/*
 * Consumer for the chat screen's reactive results, with its meaning set by kind. Kind 0 receives
 * the full chat list, gives every tab fragment a new adapter over it and labels the first tab with
 * the count. It then runs ChatDialogsTask on the io scheduler, and that result, after
 * BackgroundTask 2 on the main thread, reaches a kind 2 instance. Kind 1 handles a load error, and
 * kind 2 receives an int array of ids and applies it to each fragment's adapter. The kind 0
 * subscription is held in the activity's disposables.
 */
package app.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import app.loader.ChatDialogsTask;
import app.loader.Helpers;
import app.dispatch.DispatchTask;
import app.api.ApiException;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import ru.torsalia.doggy.ChatsActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ViewClickListener;
import ru.torsalia.doggy.adapter.SearchResultsAdapter;
import app.tasks.BackgroundTask;

public final class ChatsResultCallback implements Consumer {
    public final ChatsActivity activity;
    public final int kind;

    public ChatsResultCallback(ChatsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        int i = kind;
        ChatsActivity chatsActivity = activity;
        switch (i) {
            case 0: {
                ArrayList chats = (ArrayList) result;
                for (Map.Entry entry : (Set<Map.Entry>) chatsActivity.pagerAdapter.fragments.entrySet()) {
                    ChatListFragment fragment = (ChatListFragment) entry.getValue();
                    SearchResultsAdapter adapter = new SearchResultsAdapter(fragment.getActivity(), chats, 1);
                    fragment.adapter = adapter;
                    adapter.clickListener = new ViewClickListener(2, fragment);
                    // Tab 1 is not attached yet; it waits for the kind 2 result, which filters its
                    // items first.
                    if (fragment.position != 1) {
                        fragment.recyclerView.setAdapter(adapter);
                    }
                }
                String quantityString = chatsActivity.getResources().getQuantityString(R.plurals.tab_chats_all, chats.size(), chats.size());
                chatsActivity.tabs.getTabAt(0).setText(quantityString);
                ChatDialogsTask chatsTask = new ChatDialogsTask();
                Single subscribed = Single.fromCallable(chatsTask).subscribeOn(Schedulers.io());
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                Single observed = subscribed.observeOn(mainScheduler);
                // observeOn comes before flatMap, so BackgroundTask 2 receives the ChatDialogsTask
                // result on the main thread together with the chat list.
                Single singleMap = observed.flatMap(new BackgroundTask(2, chatsActivity, chats));
                // No error consumer is given, so Functions.ON_ERROR_MISSING sends any failure in
                // this chain to RxJava's global error handler, not to a kind 1 instance.
                ConsumerSingleObserver singleObserver = new ConsumerSingleObserver(new ChatsResultCallback(chatsActivity, 2),
                        Functions.ON_ERROR_MISSING);
                singleMap.subscribe(singleObserver);
                chatsActivity.disposables.add(singleObserver);
                break;
            }
            case 1: {
                Throwable exception = (Throwable) result;
                chatsActivity.getClass();
                if (exception instanceof ApiException) {
                    ApiException apiError = (ApiException) exception;
                    // Only an API error with code 100 whose description contains that phrase leads
                    // to a retry; every other error is ignored.
                    if (apiError.code == 100 && apiError.description.contains("chat_id param is incorrect")) {
                        String description = apiError.description;
                        String[] split = description.split(" ");
                        // The last space-separated word of the description is parsed as a number,
                        // and loadChats is called with one less. For example, a description ending
                        // in " 57" gives loadChats(56). A last word that is not an integer throws
                        // NumberFormatException.
                        chatsActivity.loadChats(Integer.parseInt(split[split.length - 1]) - 1);
                    }
                }
                break;
            }
            default: {
                int[] ids = (int[]) result;
                for (Map.Entry entry : (Set<Map.Entry>) chatsActivity.pagerAdapter.fragments.entrySet()) {
                    ChatListFragment fragment = (ChatListFragment) entry.getValue();
                    fragment.getClass();
                    // The array is sorted in place, so every fragment's adapter holds the same
                    // sorted array object as its state.
                    Arrays.sort(ids);
                    fragment.adapter.state = ids;
                    if (fragment.position == 1) {
                        // For tab 1, the items are copied, filtered by DispatchTask 13 with the
                        // ids, and the copy replaces the adapter's items before the adapter is
                        // first attached. Other tabs were attached in kind 0 and are only
                        // refreshed.
                        ArrayList<Object> filtered = new ArrayList<Object>(fragment.adapter.items);
                        Helpers.filter(filtered, new DispatchTask(13, ids));
                        fragment.adapter.items = filtered;
                        fragment.recyclerView.setAdapter(fragment.adapter);
                        continue;
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
                // The second tab's label uses the id count both to pick the plural form and as the
                // number shown.
                String quantityString = chatsActivity.getResources().getQuantityString(R.plurals.tab_chats_deleted, ids.length, ids.length);
                chatsActivity.tabs.getTabAt(1).setText(quantityString);
                break;
            }
        }
    }
}
