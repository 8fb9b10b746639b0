package ru.torsalia.doggy;

import android.location.Location;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import j9.p_2;
import j9.r_2;

import java.util.concurrent.TimeUnit;

import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;
import ru.torsalia.doggy.adapter.SearchResultsAdapter;

import app.actions.BaseActivity;
import app.dispatch.DispatchTask;
import app.cache.ValueMapper;
import app.loader.DisplayUtils;

/**
 * Live place search: text changes from searchBar pass through the stages below, and results reach
 * ResultHandler 13 on the main thread.
 */
public class SearchPlaceActivity extends BaseActivity {

    public static final int DEFAULT_TRANSITION;
    @BindView
    EditText searchBar;
    @BindView
    RecyclerView recycler;
    public Location location;
    public SearchResultsAdapter adapter;

    static {
        DEFAULT_TRANSITION = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Any throwable, including checked ones from call(), propagates unwrapped through
        // rethrowUnchecked.
        try {
            super.onCreate(savedInstanceState);
            getWindow().setStatusBarColor(DisplayUtils.k(this, android.R.attr.colorPrimary));
            setContentView(R.layout.activity_search_place);
            L().I(true);
            recycler.setLayoutManager(new WrapLinearLayoutManager());
            recycler.setHasFixedSize(true);
            // Stays null when the intent has no "location" extra.
            location = getIntent().getParcelableExtra("location");

            // Stream of text changes from the search bar
            b8.b_2 textChanges = new b8.b_2(searchBar);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            y8.o_2 scheduler = t9.e_2.b;
            if (unit == null) {
                throw new NullPointerException("unit is null");
            }
            if (scheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            j9.d_2 timedChanges = new j9.d_2(textChanges, unit, scheduler);
            j9.i_2 firstStage = new j9.i_2(timedChanges, new ValueMapper(24), 0);
            j9.i_2 secondStage = new j9.i_2(firstStage, new ValueMapper(25), 1);
            j9.f_2 wrappedStage = new j9.f_2(secondStage);
            DispatchTask searchFunction = new DispatchTask(23, this);
            int bufferSize = y8.a_2.a;
            // The buffer size is validated under its name before each stage that uses it.
            fc.e_2.g0(bufferSize, "bufferSize");
            y8.h_2 results;
            // A stage that yields its value directly skips the buffered path. A null value selects
            // j9.g_2.a, and anything else goes to searchFunction through r_2.
            if ((Object) wrappedStage instanceof f9.f_2) {
                Object value = ((f9.f_2) (Object) wrappedStage).call();
                results = value == null ? j9.g_2.a : new r_2(searchFunction, value);
            } else {
                results = new p_2(wrappedStage, searchFunction, bufferSize);
            }
            y8.o_2 mainThread = z8.c_2.a();
            fc.e_2.g0(bufferSize, "bufferSize");
            new p_2(results, mainThread, bufferSize).a(new ResultHandler(13, this), DisplayUtils.m(this));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Zero resources disable the exit animation. This must follow super.finish().
        overridePendingTransition(0, 0);
    }

    // Rethrows any throwable, including checked exceptions, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
