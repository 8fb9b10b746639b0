/*
 * Lists the user's conversations and lets them clean the selected ones. onCreate sets up the list
 * and calls loadDialogs(0), which runs a ConversationPageTask on an io thread and hands the result
 * to ResultHandler on the main thread. The menu's unsubscribe item is shown only once the dialogs
 * adapter exists and has items. Choosing that item sends each selected peer through DispatchTask
 * on an io thread while a horizontal progress dialog sized to the selection is shown, and
 * TaskRunnable runs when that stream ends.
 */
package ru.torsalia.doggy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ConversationAdapter;

import app.cache.ValueMapper;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.dispatch.DispatchTask;

import app.actions.BaseActivity;
import app.actions.ResultHandler;
import app.actions.TaskRunnable;
import app.actions.MultiCallback;

import app.loader.ConversationPageTask;
import app.loader.DisplayUtils;

public class DialogsCleanActivity extends BaseActivity {

    /**
     * Stays null until something assigns it, so onCreateOptionsMenu checks for null before asking
     * for its count.
     */
    public ConversationAdapter dialogs;
    public RecyclerView recyclerView;

    public int pageOffset, chatCount;

    public final void loadDialogs(int offset) {
        // Requests one page of up to 200 conversations starting at offset; ResultHandler is built
        // with that same offset.
        ConversationPageTask task = new ConversationPageTask(offset, 200);
        // fromCallable defers the task until subscription, and subscribeOn(io) makes the page
        // request run off the main thread.
        Single single = Single.fromCallable(task).subscribeOn(Schedulers.io());
        // filter turns the Single into a Maybe, so a value the predicate rejects ends the chain
        // empty and ResultHandler is never called.
        Maybe items = single.filter(new ValueMapper(8));
        // singleElement passes on the one element if the observable emits exactly one, completes
        // empty if it emits none, and signals an error to the error handler if it emits more than
        // one.
        Maybe filtered = items.flatMapObservable(new ValueMapper(9)).singleElement();
        // Results are delivered on the main thread so ResultHandler can touch views.
        Maybe observable = filtered.observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ResultHandler(this, offset, 1), DisplayUtils.errorHandler(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogs_clean);
        getSupportActionBar().setTitle(R.string.dialogs_clean);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first page starts at offset 0.
        loadDialogs(0);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only reachable with a loaded, non-empty adapter: onCreateOptionsMenu hides this item
        // otherwise. The dialogs.getSelectedCount() call below relies on that.
        if (item.getItemId() == R.id.item_unsubscribe) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.cleaning));
            // The bar's maximum comes from the adapter's selection count, read before the stream
            // starts.
            progressDialog.setMax(dialogs.getSelectedCount());
            progressDialog.setProgress(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            // Every selected conversation's peer passes through DispatchTask(14) and then
            // TaskRunnable, which holds the progress dialog. MultiCallback gets the same dialog.
            Flowable items = Flowable.fromIterable(dialogs.selectedPeers());
            Flowable mapped = items.map(new DispatchTask(14, this));
            // doFinally runs TaskRunnable once, whether the stream completes, fails or is
            // cancelled.
            Flowable cleaned = mapped.doFinally(new TaskRunnable(0, this, progressDialog));
            // subscribeOn(io) moves the peer iteration and every DispatchTask call off the main
            // thread, while MultiCallback and the error handler run on the main thread.
            cleaned.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiCallback(0, this, progressDialog), DisplayUtils.errorHandler(this));
        }
        // The base handler runs for every item, including after a clean has been started.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_friends_requests, menu);
        MenuItem item = menu.findItem(R.id.item_unsubscribe);
        item.setVisible(dialogs != null && dialogs.getCount() > 0);
        return super.onCreateOptionsMenu(menu);
    }
}
