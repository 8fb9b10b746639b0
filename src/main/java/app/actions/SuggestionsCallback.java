/*
 * Turns documentation HTML into suggestion adapters for the requests screen and applies them to
 * its fields. As a Function, apply pulls either parameter names (type 0) or method paths (other
 * types) out of the page with a regular expression and wraps an ArrayAdapter in a Single. As a
 * Consumer, accept places that adapter on the parameter key fields (type 0) or on the method
 * field. Instances of the same type are used for both halves of one chain.
 */
package app.actions;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.widget.KeyValueView;
import ru.torsalia.doggy.RequestsActivity;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Implements both interfaces so one class serves as the flatMap step and the subscriber.
 */
public final class SuggestionsCallback implements Function, Consumer {
    public final int type;
    public final RequestsActivity activity;

    public SuggestionsCallback(RequestsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    // parses an HTML page into an adapter of suggestions
    @Override
    public Object apply(Object value) {
        // Both branches build the adapter with this activity as its context.
        RequestsActivity requestsActivity = this.activity;
        switch (this.type) {
            case 0: {
                String html = (String) value;
                ArrayList list = new ArrayList<>();
                // The title value is captured lazily up to the next quote; \D rejects digits, so a
                // name with a digit does not match. For example class="dev_param_name"
                // title="user_ids" yields user_ids.
                Matcher matcher = Pattern.compile("class=\"dev_param_name\" title=\"(\\D+?)\"").matcher(html);
                // Names are added in page order and duplicates are kept.
                while (matcher.find()) {
                    list.add(matcher.group(1));
                }
                // Also saved in the activity's paramsAdapter field before being wrapped in a
                // Single for flatMap. An empty page gives an empty adapter rather than an error.
                return Single.just(requestsActivity.paramsAdapter = new ArrayAdapter<>(requestsActivity, android.R.layout.simple_list_item_1, list));
            }
            default: {
                String html = (String) value;
                ArrayList list = new ArrayList<>();
                // Captures everything after the /dev/ prefix of each anchor's href, up to the
                // closing quote.
                Matcher matcher = Pattern.compile("<a href=\"/dev/(.*?)\"").matcher(html);
                while (matcher.find()) {
                    list.add(matcher.group(1));
                }
                // This adapter is only returned; unlike type 0, it is not saved on the activity.
                return Single.just(new ArrayAdapter<>(requestsActivity, android.R.layout.simple_list_item_1, list));
            }
        }
    }

    @Override
    public void accept(Object value) {
        RequestsActivity requestsActivity = this.activity;
        switch (this.type) {
            case 0: {
                ArrayAdapter adapter = (ArrayAdapter) value;
                // Covers only the rows present right now; a row added later does not get the
                // adapter from this loop.
                for (int i = 0; i < requestsActivity.paramsLayout.getChildCount(); i++) {
                    KeyValueView child = (KeyValueView) requestsActivity.paramsLayout.getChildAt(i);
                    // A threshold of 1 starts suggestions after the first typed character.
                    child.getKey().setThreshold(1);
                    child.getKey().setAdapter(adapter);
                }
                return;
            }
            default: {
                ArrayAdapter adapter = (ArrayAdapter) value;
                // The method field gets the list of method paths built by the default branch of
                // apply.
                requestsActivity.methodView.setAdapter(adapter);
                return;
            }
        }
    }
}
