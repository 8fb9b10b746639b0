package ru.torsalia.doggy;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import adapter.BirthdayAdapter;

import app.actions.BaseActivity;
import app.dispatch.DispatchTask;
import app.loader.DisplayUtils;

import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.AppDatabase;

/**
 * Friends' birthdays by month (DispatchTask 12 builds the list from the stored friends and
 * scrolls to the current month); a tap opens the profile, a long tap looks up the friend's age
 * and birth month (BirthdayClickListener kind 0).
 */
public class BirthdayActivity extends BaseActivity {

    public List<User> users;
    public BirthdayAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        getSupportActionBar().setTitle(R.string.birthdays);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        AppDatabase.database().users().friends().observe(this, new DispatchTask(12, this));
        disposables.add(PhonesActivity.loadFriends()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), DisplayUtils.errorHandler(this)));
    }
}
