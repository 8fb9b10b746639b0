package ru.torsalia.doggy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;

import app.adapter.UserAdapter;
import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;
import ru.torsalia.doggy.api.model.User;
import app.api.ApiClient;
import ru.torsalia.doggy.util.ArrayUtils;
import app.loader.UserUtils;
import ru.torsalia.elite.Elite;
import ru.torsalia.elite.ValueStore;

import app.actions.BaseActivity;

public class HiddenFriendsActivity extends BaseActivity {
    private UserAdapter adapter;

    private RecyclerView recycler;

    private HashSet<Integer> checked = new HashSet<>();
    private ArrayList<Integer> ignore;
    private int user;

    private void checkFriends(int id, int[] busy) throws IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, JSONException {
        if (busy == null) {
            return;
        }

        if (checked.contains(id)) {
            return;
        }
        checked.add(id);

        ArrayList<Integer> friends = ArrayUtils.asList(busy);

        if (!ignore.contains(id) && friends.contains(user)) {
            User u = UserUtils.getUser(id);
            ValueStore.insert(u);
            updateAdapter(u);
        }
    }

    private void getCachedFriends() {
        Cursor cu = Elite.database().rawQuery("SELECT * FROM friends WHERE friend_id = " + user, null);

        int owner = cu.getColumnIndex("owner_id");
        while (cu.moveToNext()) {
            int ownerId = cu.getInt(owner);
            System.out.println("owner of " + user + " is " + ownerId);

            if (!ignore.contains(ownerId)) {
                User u = UserUtils.getCachedUser(ownerId);
                updateAdapter(u);
            }
        }
        cu.close();

        cu = Elite.database().rawQuery("SELECT owner_id FROM friends", null);

        owner = cu.getColumnIndex("owner_id");
        while (cu.moveToNext()) {
            checked.add(cu.getInt(owner));
        }
        cu.close();
    }

    private void getHiddenFriends() {
        execute(() -> {
            try {
                System.out.println("user id: " + user);
                System.out.println(UserUtils.getCachedUser(user));

                int[] iter = (int[]) UserUtils.getFriendsIds(this, ApiClient.getUserId()).valueAt(0);
                ignore = ArrayUtils.asList((int[]) UserUtils.getFriendsIds(this, user).valueAt(0));

                getCachedFriends();

                int inc = 25;
                int index = 0;
                while (index < iter.length) {
                    inc = iter.length - index < inc ? iter.length - index : inc;
                    int[] buffer = Arrays.copyOfRange(iter, index, index + inc);
                    index += buffer.length;

                    SparseArray<int[]> friends = UserUtils.getFriendsIds(this, buffer);

                    for (int i = 0; i < friends.size(); i++) {
                        insertFriends(friends.keyAt(i), friends.valueAt(i));
                        checkFriends(friends.keyAt(i), friends.valueAt(i));
                    }

                    if (isDestroyed()) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void insertFriends(int ownerId, int[] friends) {
        if (friends.length == 0 || checked.contains(ownerId)) {
            return;
        }

        SQLiteDatabase database = Elite.database();
        database.beginTransaction();
        SQLiteStatement statement = database.compileStatement("INSERT INTO friends(owner_id, friend_id) VALUES(?, ?)");

        try {
            for (int friend : friends) {
                statement.bindLong(1, ownerId);
                statement.bindLong(2, friend);
                statement.executeInsert();
            }

            database.setTransactionSuccessful();
        } finally {
            statement.close();
            database.endTransaction();
        }
    }

    private void updateAdapter(User u) {
        runOnUiThread(() -> {
            adapter.getValues().add(u);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_lists);

        getSupportActionBar().setTitle(R.string.friends_hidden);
        getSupportActionBar().setSubtitle("Checking friends...");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recycler = findViewById(R.id.recycler_view);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new WrapLinearLayoutManager(this));

        user = getIntent().getIntExtra("id", -1);

        adapter = new UserAdapter(this, new ArrayList<>());
        recycler.setAdapter(adapter);

        getHiddenFriends();
    }
}
