package ru.torsalia.doggy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import java.util.HashMap;

import app.actions.BaseActivity;
import app.actions.RequestsItemClickListener;
import app.actions.SuggestionsCallback;
import app.loader.DisplayUtils;
import app.views.RequestView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

/**
 * The API console: a method name (suggested from the vk.com/dev method list) and its parameters,
 * one key/value row each (keys suggested from the method's page once a method is picked). Run
 * opens ResponseActivity with the "method" and "params" extras.
 */
public class RequestsActivity extends BaseActivity {
    public AutoCompleteTextView methodView;
    /** The parameter names of the picked method, set on every key field (SuggestionsCallback 0). */
    public ArrayAdapter paramsAdapter;
    /** The parameter rows (RequestView, a KeyValueView). */
    public LinearLayout paramsLayout;
    /** The same layout: the rows remove themselves from it (ActionClickListener kind 3). */
    public LinearLayout container;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requests);
        getSupportActionBar().setTitle(R.string.title_requests);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        methodView = findViewById(R.id.method);
        paramsLayout = findViewById(R.id.params);
        container = paramsLayout;
        methodView.setThreshold(1);
        methodView.setOnItemClickListener(new RequestsItemClickListener(this));
        findViewById(R.id.button_add_param).setOnClickListener(v -> addParam());
        findViewById(R.id.button_run).setOnClickListener(v -> run());
        addParam();

        // the method names for the method field
        disposables.add(DisplayUtils.downloadText("https://vk.com/dev")
                .flatMap(new SuggestionsCallback(this, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuggestionsCallback(this, 1), Functions.ON_ERROR_MISSING));
    }

    /** Adds an empty parameter row, with the picked method's parameter names as suggestions. */
    public final void addParam() {
        RequestView row = new RequestView(this);
        if (paramsAdapter != null) {
            row.getKey().setThreshold(1);
            row.getKey().setAdapter(paramsAdapter);
        }
        paramsLayout.addView(row);
    }

    /** Opens the response of the method with the rows that have a key. */
    public final void run() {
        String method = methodView.getText().toString().trim();
        if (TextUtils.isEmpty(method)) {
            methodView.setError(getString(R.string.error_no_method));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < paramsLayout.getChildCount(); i++) {
            RequestView row = (RequestView) paramsLayout.getChildAt(i);
            String key = row.getKey().getText().toString().trim();
            if (!key.isEmpty()) params.put(key, row.getValue());
        }
        startActivity(new Intent(this, ResponseActivity.class).putExtra("method", method).putExtra("params", params));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
