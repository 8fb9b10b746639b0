/*
 * Handles clicks on row overflow buttons and on member-removal actions. Actions 0–3 cast the
 * adapter and view holder to a matching pair. They then pass the holder's overflow view and the
 * bound position to the adapter's menu listener, if one is set. The User constructor sets action
 * 4. That action removes the user from a chat on an IO thread and sends the result to a
 * ResultHandler on the main thread.
 */
package ru.torsalia.doggy.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.ResultHandler;
import app.adapter.ItemListAdapter;
import app.adapter.MembersAdapter;
import app.adapter.OnItemMenuListener;
import app.loader.DisplayUtils;
import app.loader.RemoveChatUserTask;

import io.reactivex.Single;

import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.MessageStatsActivity;

public final class OverflowClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; any value other than 0–3 takes the member-removal branch.
     */
    public final int action;
    public final ItemListAdapter adapter;
    public final Object data;
    /**
     * Captured when the row is bound, so it must be refreshed by rebinding if items move.
     */
    public final int position;
    /**
     * The adapter and holder must be the types the action casts to, e.g. action 2 needs a
     * MixedAdapter with a VideoViewHolder. A mismatch throws ClassCastException only at
     * click time.
     */
    public OverflowClickListener(ItemListAdapter adapter, RecyclerView.ViewHolder data, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                final ItemListAdapter adapter = (AudioAdapter) this.adapter;
                final AudioViewHolder holder = (AudioViewHolder) data;

                OnItemMenuListener listener = adapter.menuListener;
                // With no menu listener set, the click does nothing.
                if (listener != null) {
                    listener.onOverflowClick(holder.overflow, position);
                }
                return;
            }
            case 1: {
                final ItemListAdapter adapter = (DocumentsAdapter) this.adapter;
                final DocumentViewHolder holder = (DocumentViewHolder) data;

                OnItemMenuListener listener = adapter.menuListener;
                if (listener != null) {
                    listener.onOverflowClick(holder.overflow, position);
                }
                return;
            }
            case 2: {
                final ItemListAdapter adapter = (MixedAdapter) this.adapter;
                final VideoViewHolder holder = (VideoViewHolder) data;

                OnItemMenuListener listener = adapter.menuListener;
                if (listener != null) {
                    listener.onOverflowClick(holder.overflow, position);
                }
                return;
            }
            case 3: {
                final ItemListAdapter adapter = (SearchResultsAdapter) this.adapter;
                final VoiceViewHolder holder = (VoiceViewHolder) data;

                OnItemMenuListener listener = adapter.menuListener;
                if (listener != null) {
                    listener.onOverflowClick(holder.overflow, position);
                }
                return;
            }
            default: {
                final MembersAdapter adapter = (MembersAdapter) this.adapter;
                final User user = (User) data;

                // chat peer ids are offset by 2000000000
                int chatId = adapter.listMode - MessageStatsActivity.CHAT_BASE;
                RemoveChatUserTask task = new RemoveChatUserTask(chatId, user.id);
                Single removeUser = Single.fromCallable(task).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                io.reactivex.Scheduler mainThread = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
                Single observed = removeUser.observeOn(mainThread);
                // Result code 5 tells the ResultHandler which follow-up to apply at this position;
                // errors are shown in the adapter's context.
                ResultHandler resultHandler = new ResultHandler(adapter, position, 5);
                io.reactivex.functions.Consumer<Throwable> errorHandler = DisplayUtils.errorHandler(adapter.context);
                observed.subscribe(resultHandler, errorHandler);
            }
        }
    }

    /**
     * Used for member rows, where the data is the User to remove rather than a view holder.
     */
    public OverflowClickListener(MembersAdapter adapter, int position, User user) {
        this.action = 4;
        this.adapter = adapter;
        this.position = position;
        this.data = user;
    }
}
