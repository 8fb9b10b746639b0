/*
 * Searches places as the user types. The search bar's text changes pass through a 500 ms debounce,
 * a ValueMapper filter and map, and a duplicate check. DispatchTask then runs the search, and
 * ResultHandler receives the results on the main thread. Any throwable from onCreate is rethrown
 * unchanged.
 */
package ru.torsalia.doggy;

import android.location.Location;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;
import ru.torsalia.doggy.adapter.SearchResultsAdapter;

import app.actions.BaseActivity;
import app.dispatch.DispatchTask;
import app.cache.ValueMapper;
import app.loader.DisplayUtils;

public class SearchPlaceActivity extends BaseActivity {

    @BindView(R.id.search_bar)
    EditText searchBar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler;
    public Location location;
    public SearchResultsAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            getWindow().setStatusBarColor(DisplayUtils.getAttrColor(this, android.R.attr.colorPrimary));
            setContentView(R.layout.activity_search_place);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            recycler.setLayoutManager(new WrapLinearLayoutManager());
            // Tells RecyclerView its own size does not depend on adapter contents, so content
            // changes skip a relayout of the list itself.
            recycler.setHasFixedSize(true);
            // Null when the intent carries no location extra.
            location = getIntent().getParcelableExtra("location");

            // Stream of text changes from the search bar
            Observable<CharSequence> textChanges = RxTextView.textChanges(searchBar);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            Scheduler scheduler = Schedulers.computation();
            // Emits only after 500 ms without typing, so typing "cafe" quickly yields one
            // emission; textChanges also emits the current text at subscription.
            Observable timedChanges = textChanges.debounce(500, unit, scheduler);
            Observable firstStage = timedChanges.filter(new ValueMapper(24));
            Observable secondStage = firstStage.map(new ValueMapper(25));
            // Skips a new search when the mapped query equals the previous one.
            Observable wrappedStage = secondStage.distinctUntilChanged();
            DispatchTask searchFunction = new DispatchTask(23, this);
            Observable results;
            // switchMap drops the previous search once a newer query arrives, so its later results
            // no longer reach ResultHandler.
            results = wrappedStage.switchMap(searchFunction);
            Scheduler mainThread = AndroidSchedulers.mainThread();
            results.observeOn(mainThread).subscribe(new ResultHandler(13, this), DisplayUtils.errorHandler(this));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Zero for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    // Rethrows any throwable, including checked exceptions, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so a checked
        // exception passes without a throws clause; the declared return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
