/*
 * Runs one API call and shows its outcome. onCreate builds an ApiRequest from the intent's method
 * name and params map. It runs the request with RxJava off the main thread and hands the result to
 * ResultHandler, or an error to DisplayUtils.errorHandler. The options menu copies either the link
 * field or a URL rebuilt from the request plus the intent's params.
 */
package ru.torsalia.doggy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.widget.ContentLoadingProgressBar;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import app.actions.CallableTask;
import app.actions.ProgressBarRunnable;
import app.actions.BaseActivity;
import app.api.ApiRequest;
import app.loader.DisplayUtils;


/**
 * The disposable returned by subscribe is discarded, and this annotation silences the lint check
 * for it.
 */
@SuppressLint("CheckResult")
public class ResponseActivity extends BaseActivity {

    public ListView listView;
    public ContentLoadingProgressBar progressBar;
    public String link;
    public ApiRequest request;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response);
        getSupportActionBar().setTitle(R.string.title_response);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.response);

        progressBar = findViewById(R.id.progress);
        progressBar.show();

        Intent intent = getIntent();
        String method = intent.getStringExtra("method");
        //noinspection unchecked
        HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra("params");

        request = new ApiRequest(method);
        for (Map.Entry<String, String> entry : params.entrySet())
            request.put(entry.getKey(), entry.getValue());

        getSupportActionBar().setSubtitle(method);

        // Run the request in the background, deliver on the main thread, then update the progress bar
        CallableTask task = new CallableTask(0, request);
        Single backgroundSingle = Single.fromCallable(task).subscribeOn(Schedulers.computation());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Single observedSingle = backgroundSingle.observeOn(mainThread);
        ProgressBarRunnable progressAction = new ProgressBarRunnable(progressBar, 0);
        // doFinally sits after observeOn, so progressAction runs on the main thread after the
        // success or error callback, and also if the subscription is disposed.
        Single single = observedSingle.doFinally(progressAction);
        single.subscribe(new ResultHandler(12, this), DisplayUtils.errorHandler(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_response, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_copy:
                DisplayUtils.copyText(this, link);
                break;

            case R.id.item_link:
                // Query parameters come from the intent's params again, and addQueryParameter
                // appends, so a key already in the built URL appears twice; e.g. params {q=cat}
                // add "q=cat" to the end.
                HttpUrl.Builder call = request.buildRequest().url().newBuilder();
                //noinspection unchecked
                HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    call.addQueryParameter(entry.getKey(), entry.getValue());
                }
                DisplayUtils.copyText(this, call.toString());
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
