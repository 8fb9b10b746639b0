package ru.torsalia.doggy;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import app.actions.ActionClickListener;
import app.actions.BaseActivity;
import app.actions.MultiChoiceListener;
import app.actions.UserCsvWriter;
import app.adapter.PhoneAdapter;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.dispatch.DispatchTask;
import app.loader.DisplayUtils;

import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

/**
 * Friends' contacts: the stored friends that have a phone or a social link (DispatchTask fills
 * the list); a tap offers the profile and the links, the menu exports the contacts to CSV.
 */
public class PhonesActivity extends BaseActivity {

    /** The fields friends are loaded with (contacts and connections give the phones and links). */
    public static final String FRIEND_FIELDS = "photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday";

    public PhoneAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phones);
        getSupportActionBar().setTitle(R.string.friends_contacts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        AppDatabase.database().users().friends().observe(this, new DispatchTask(14, this));
        disposables.add(loadFriends()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), DisplayUtils.errorHandler(this)));
    }

    /** Loads the friends from the API into the store (marked as friends); observers see them. */
    public static Single<List> loadFriends() {
        return Single.fromCallable(() -> {
            List friends = ApiClient.parseList(User.class,
                    new ApiRequest("friends.get").setFields(FRIEND_FIELDS).execute());
            for (Object friend : friends) {
                ((User) friend).is_friend = true;
            }
            AppDatabase.database().users().insert(friends);
            return friends;
        });
    }

    /** The CSV was written: a snackbar offers to open its folder. */
    public void writeFinished(UserCsvWriter writer) {
        DisplayUtils.makeSnackbar(this, getString(R.string.contacts_saved, writer.getFile().getName()), 0)
                .setAction(R.string.open_folder, new ActionClickListener(1, this, writer))
                .show();
    }

    /** Opens the friend's profile. */
    public void openContact(User user) {
        DisplayUtils.openUrl(this, "https://vk.com/id" + user.id);
    }

    /** The columns to export, all chosen at first. */
    public void showExportDialog() {
        String[] columns = getResources().getStringArray(R.array.csv_columns);
        boolean[] checked = new boolean[columns.length];
        Arrays.fill(checked, true);
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.export_csv)
                .setMultiChoiceItems(columns, checked, new MultiChoiceListener(checked, 0))
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this, columns, checked, 2))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_phones, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The export needs the loaded list.
        if (item.getItemId() == R.id.item_export_csv && adapter != null) {
            showExportDialog();
        }
        return super.onOptionsItemSelected(item);
    }
}
