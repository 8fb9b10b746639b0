package ru.torsalia.doggy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ConversationAdapter;

import functions.FunctionGroup;

import h9.k0_2;

import listeners.CallbackGroup;

import app.actions.BaseActivity;
import ui.PageConsumer;
import ui.ProgressStep;
import ui.ValueConsumer;

import app.loader.ConversationPageTask;
import app.loader.DisplayUtils;

public class DialogsCleanActivity extends BaseActivity {

    public ConversationAdapter dialogs;
    public RecyclerView recyclerView;

    public int pageOffset, pageSize;

    public final void loadDialogs(int offset) {
        // Requests one page of up to 200 conversations starting at offset; PageConsumer is built
        // with that same offset.
        ConversationPageTask task = new ConversationPageTask(offset, 200);
        l9.i_2 single = new l9.b_2(1, task).e(t9.e_2.c);
        i9.d_2 items = new i9.d_2(single, new FunctionGroup(8));
        i9.f_2 filtered = new i9.f_2(items, new FunctionGroup(9), 0);
        y8.e_2 observable = new i9.k_2(filtered, z8.c_2.a(), 0);
        observable.b(new i9.b_2(new PageConsumer(this, offset, 1), DisplayUtils.errorHandler(this)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogs_clean);
        getSupportActionBar().setTitle(R.string.dialogs_clean);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        loadDialogs(0);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only reachable with a loaded, non-empty adapter: onCreateOptionsMenu hides this item
        // otherwise. The dialogs.getCount() call below relies on that.
        if (item.getItemId() == R.id.item_unsubscribe) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.cleaning));
            progressDialog.setMax(dialogs.getCount());
            progressDialog.setProgress(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            // Every conversation in dialogs.items passes through CallbackGroup(14) and then
            // ProgressStep, which holds the progress dialog. ValueConsumer gets the same dialog.
            k0_2 items = y8.a_2.h(dialogs.items);
            h9.s mapped = new h9.s(items, new CallbackGroup(14, this), 2);
            h9.s cleaned = new h9.s(mapped, new ProgressStep(0, this, progressDialog), 0);
            cleaned.r(t9.e_2.c).m(new ValueConsumer(0, this, progressDialog), DisplayUtils.errorHandler(this));
        }
        // Always returns whatever super decides, including after a clean has started.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_friends_requests, menu);
        MenuItem item = menu.findItem(R.id.item_unsubscribe);
        // Hidden while dialogs is null or empty, so the clean action cannot start before a page
        // has loaded.
        item.setVisible(dialogs != null && dialogs.getCount() > 0);
        return super.onCreateOptionsMenu(menu);
    }
}
