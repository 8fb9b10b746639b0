/*
 * Shows the documents stored for the current peer in a list by plugging a database query into the
 * shared list fragment. loadItems supplies the stream, and onCreateView subscribes the inherited
 * subscription with a result handler and keeps the Disposable with the fragment's others.
 */
package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.adapter.DocumentsAdapter;
import ru.torsalia.doggy.api.model.Document;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ru.torsalia.doggy.db.AppDatabase;

public class DocumentsFragment extends RecyclerListFragment<Document> {
    /**
     * Public adapter field that code outside this fragment can read.
     */
    public DocumentsAdapter adapter;

    @Override
    public final Flowable loadItems() {
        // Queries the documents saved for getPeerId(), delivers the results on the main thread,
        // and applies cache() so later subscribers replay the emitted results instead of running
        // the query again.
        return AppDatabase.database().docs().byPeer(getPeerId()).observeOn(AndroidSchedulers.mainThread()).cache();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view first; the subscribe call below relies on the inherited
        // subscription field.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ResultHandler with type 3 receives the loaded items and fills the list.
        Disposable subscribed = subscription.subscribe(new ResultHandler(3, this));
        // Adding the Disposable to the inherited disposables lets it be cleared together with the
        // fragment's other subscriptions.
        disposables.add(subscribed);
        return view;
    }
}
