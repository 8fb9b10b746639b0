/*
 * Fills parameter-name suggestions when a method is picked in the requests screen. It downloads
 * the documentation page for the method name in methodView, turns the page into an adapter of
 * parameter names, and sets that adapter on every parameter key field on the main thread. Two
 * SuggestionsCallback instances with type 0 split the work: one parses the page as a Function and
 * the other applies the adapter as a Consumer.
 */
package app.actions;

import android.view.View;
import android.widget.AdapterView;

import app.loader.DisplayUtils;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import ru.torsalia.doggy.RequestsActivity;

public final class RequestsItemClickListener implements AdapterView.OnItemClickListener {
    public final RequestsActivity activity;

    public RequestsItemClickListener(RequestsActivity requestsActivity) {
        this.activity = requestsActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The position and id of the tapped item are unused; only the text now in methodView
        // decides what is loaded.
        RequestsActivity requestsActivity = this.activity;
        // loads the method's documentation page and offers its parameter names as suggestions
        Single page = DisplayUtils.downloadText("https://vk.com/dev/" + requestsActivity.methodView.getText().toString());
        // Used as a Function: apply turns the page HTML into a Single holding an ArrayAdapter of
        // parameter names.
        SuggestionsCallback parser = new SuggestionsCallback(requestsActivity, 0);
        // flatMap lets the parser's own Single supply the adapter.
        Single parsed = page.flatMap(parser);
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Switches to the main thread before accept, because accept changes views.
        Single suggestions = parsed.observeOn(scheduler);
        // Same class and type as the parser, but here its accept method runs with the adapter.
        SuggestionsCallback callback = new SuggestionsCallback(requestsActivity, 0);
        Consumer handler = Functions.ON_ERROR_MISSING;

        suggestions.subscribe(callback, handler);
    }
}
