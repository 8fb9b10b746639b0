package ru.torsalia.doggy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.widget.ContentLoadingProgressBar;

import j9.v_2;

import java.util.HashMap;
import java.util.Map;

import pa.a0_2;
import pa.z_2;

import app.actions.CallableTask;
import app.actions.ProgressBarRunnable;
import app.actions.BaseActivity;
import app.api.ApiRequest;
import app.loader.DisplayUtils;

import y8.p_2;

/**
 * Runs one API call named by the "method" extra with the "params" extra, and shows the response in
 * a list.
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
        L().L(R.string.title_response);
        L().I(true);

        listView = findViewById(R.id.response);

        progressBar = findViewById(R.id.progress);
        progressBar.post(new m0.c_2(progressBar, 0));

        Intent intent = getIntent();
        String method = intent.getStringExtra("method");
        //noinspection unchecked
        HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra("params");

        request = new ApiRequest(method);
        for (Map.Entry<String, String> entry : params.entrySet())
            request.put(entry.getKey(), entry.getValue());

        // The title shows the method name, set after the request is built from it.
        L().K(method);

        // Run the request in the background, deliver on the main thread, then update the progress bar
        CallableTask task = new CallableTask(0, request);
        l9.i_2 backgroundSingle = new l9.b_2(1, task).e(t9.e_2.b);
        y8.o_2 mainThread = z8.c_2.a();
        l9.i_2 observedSingle = new l9.i_2(backgroundSingle, mainThread, 0);
        ProgressBarRunnable progressAction = new ProgressBarRunnable(progressBar, 0);
        p_2 single = new v_2(1, observedSingle, progressAction);
        // Results go to ResultHandler 12. The second argument receives failures.
        single.c(new g9.d_2(0, new ResultHandler(12, this), DisplayUtils.m(this)));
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
                DisplayUtils.e(this, link);
                break;

            case R.id.item_link:
                // Params are read from the intent again, so the "params" precondition applies here
                // too. The copied text is the call's string form after each param is added.
                z_2 call = ((a0_2) request.buildRequest().b).g();
                //noinspection unchecked
                HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    call.a(entry.getKey(), entry.getValue());
                }
                DisplayUtils.e(this, call.toString());
                break;
        }
        // The super result is returned, so these items are not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }
}
