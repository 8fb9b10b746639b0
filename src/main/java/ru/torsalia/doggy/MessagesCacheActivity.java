package ru.torsalia.doggy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import ru.torsalia.doggy.adapter.MessageStatsAdapter;
import ru.torsalia.doggy.adapter.WrapLinearLayoutManager;
import app.api.ApiClient;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.data.DatabaseHelper;
import android.util.Pair;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.util.ArrayUtils;
import ru.torsalia.doggy.util.MessageStats;
import ru.torsalia.doggy.util.MessagesUtil;
import ru.torsalia.elite.Elite;
import ru.torsalia.elite.QueryBuilder;
import ru.torsalia.elite.ValueStore;

import app.actions.BaseActivity;
import app.api.ApiRequest;
import ru.torsalia.doggy.db.AppDatabase;

public class MessagesCacheActivity extends BaseActivity {
    private RecyclerView recycler;
    private MessageStatsAdapter adapter;
    private ExecutorService single = Executors.newSingleThreadExecutor();

    private ArrayList<MessageStats> statistics = new ArrayList<>();
    private ArrayList<Message> messages = new ArrayList<>();
    private ArrayList<User> users = new ArrayList<>();

    private void createAdapter(ArrayList<User> users, ArrayList<Message> messages) {
        adapter = new MessageStatsAdapter(this, new ArrayList<>(users), new ArrayList<>(messages), new ArrayList<>(statistics));
        recycler.setAdapter(adapter);
        adapter.setOnClickListener(v -> {
            int pos = recycler.getChildAdapterPosition(v);
            MessageStats stats = adapter.analyzers.get(pos);

            User user = adapter.getItem(pos);
            Message message = adapter.getMessage(pos);

            if (stats.processed < stats.total) {
                Toast.makeText(this, R.string.error_analyze_processing, Toast.LENGTH_LONG).show();
                return;
            }

            onItemClick(user, message);
        });
    }

    private void getAllHistory() throws IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, JSONException {
        for (int i = 0; i < messages.size(); i++) {
            if (isDestroyed()) {
                break;
            }

            Message message = messages.get(i);
            MessageStats stats = statistics.get(i);

            int offset = stats.processed;

            while (true) {
                ArrayList<Message> history = getHistory(stats, ApiClient.peer(message), offset);

                if (isDestroyed()) {
                    break;
                }

                if (history.isEmpty()) {
                    break;
                }

                stats.stats(history, true, false);

                offset = stats.processed;

                if (ApiClient.peer(message) > MessageStatsActivity.CHAT_BASE) {
                    ArrayList<User> users = MessagesUtil.getMembers(stats);

                    if (!users.isEmpty()) {
                        ValueStore.insert(users);
                        AppDatabase.database().users().insert(users);
                    }
                }

                insert(history, stats);

                runOnUiThread(() -> adapter.notifyDataSetChanged());
            }
        }
    }

    private void getCachedDialogs() {
        Cursor cu = Elite.database().rawQuery("SELECT * FROM dialogs LEFT JOIN users ON dialogs.peer_id = users.id INNER JOIN message_stats ON dialogs.peer_id = message_stats.peer_id", null);

        while (cu.moveToNext()) {
            int peer_id = cu.getInt(cu.getColumnIndex("peer_id"));

            // peer ids above 2000000000 belong to group chats
            Message m = new Message();
            m.title = cu.getString(cu.getColumnIndex("title"));
            m.user_id = peer_id > MessageStatsActivity.CHAT_BASE ? 0 : peer_id;
            m.chat_id = peer_id > MessageStatsActivity.CHAT_BASE ? peer_id - MessageStatsActivity.CHAT_BASE : 0;

            User user = new User();
            user.id = m.user_id;
            user.first_name = cu.getString(cu.getColumnIndex("first_name"));
            user.last_name = cu.getString(cu.getColumnIndex("last_name"));
            user.photo_50 = cu.getString(cu.getColumnIndex("photo_50"));
            user.deactivated = cu.getString(cu.getColumnIndex("deactivated"));
            user.online = cu.getInt(cu.getColumnIndex("online")) == 1;
            user.online_mobile = cu.getInt(cu.getColumnIndex("online_mobile")) == 1;
            user.online_app = cu.getInt(cu.getColumnIndex("online_app"));

            MessageStats stats = new MessageStats(peer_id);
            stats.total = cu.getInt(cu.getColumnIndex("total"));
            stats.processed = cu.getInt(cu.getColumnIndex("processed"));

            messages.add(m);
            users.add(user);
            statistics.add(stats);
        }

        cu.close();
    }

    private MessageStats getCachedStats(Message message) {
        int peer = ApiClient.peer(message);
        return (MessageStats) QueryBuilder.select(MessageStats.class)
                .where("peer_id", peer)
                .single();
    }

    private ArrayList<Message> getHistory(MessageStats stats, int peer, int offset) throws IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, JSONException {
        Pair<ArrayList<Message>, Integer> page = MessagesUtil.getMessageHistory(this, peer, offset);
        stats.total = page.second;
        return page.first;
    }

    private ArrayList<User> getUsers(ArrayList<Message> messages) throws IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, JSONException {
        int[] userIds = MessageStats.getMemberIds(messages);

        ArrayList<User> found = ApiClient.parseList(User.class,
                new ApiRequest("users.get")
                        .put("user_ids", ArrayUtils.toString(userIds, ','))
                        .setFields("photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts")
                        .execute());
        // One user for each id, in the dialogs' order: users.get leaves out ids it does not know.
        ArrayList<User> users = new ArrayList<>();
        for (int id : userIds) {
            User user = new User();
            user.id = id;
            for (User known : found) if (known.id == id) user = known;
            users.add(user);
        }
        return users;
    }

    private void insert(ArrayList<Message> messages, MessageStats stats) {
        if (messages.isEmpty()) {
            return;
        }

        single.submit(() -> {
            ValueStore.insert(messages);
            ValueStore.insert(stats);

            ArrayList cache = new ArrayList<>();
            for (Message message : messages) {
                if (message.attachments == null || message.attachments.listPhotos == null) {
                    continue;
                }

                for (int i = 0; i < message.attachments.listPhotos.size(); i++) {
                    message.attachments.listPhotos.get(i).peer_id = stats.peer_id;
                }

                cache.addAll(message.attachments.listPhotos);
            }
            ValueStore.insert(cache);
            return true;
        });
    }

    private void insertDialogs() {
        Elite.database().execSQL(DatabaseHelper.SQL_DROP_TABLE_DIALOGS);
        Elite.database().execSQL(DatabaseHelper.SQL_CREATE_TABLE_DIALOGS);

        Elite.database().beginTransaction();

        ContentValues cv = new ContentValues();
        for (Message message : messages) {
            cv.clear();
            cv.put("peer_id", ApiClient.peer(message));
            cv.put("title", message.title);
            cv.put("photo_50", message.photo_50);
            Elite.database().insert("dialogs", null, cv);
        }

        Elite.database().setTransactionSuccessful();
        Elite.database().endTransaction();
    }

    private void onItemClick(User user, Message message) {
        Intent intent = new Intent(this, MessageStatsActivity.class);

        if (message.chat_id > 0) {
            intent.putExtra("peer_id", MessageStatsActivity.CHAT_BASE + message.chat_id);
        } else {
            intent.putExtra("peer_id", user.id);
            intent.putExtra("user", user);
        }

        setResult(Activity.RESULT_OK, intent);
        startActivity(intent);
    }

    private void showDialogs() {
        getCachedDialogs();
        createAdapter(users, messages);

        messages.clear();
        users.clear();
        statistics.clear();

        if (!DisplayUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.error_connection, Toast.LENGTH_LONG).show();
            return;
        }

        new Thread(() -> {
            try {
                while (true) {
                    ArrayList<Message> messages = MessagesUtil.getDialogs(this.messages.size());

                    if (messages.isEmpty()) {
                        break;
                    }

                    this.messages.addAll(messages);
                    this.users.addAll(getUsers(messages));
                }

                ArrayUtils.filter(this.messages, message -> message.user_id > 0);

                ValueStore.insert(this.users);
                // The statistics screen finds the dialogs' users in this version's store.
                AppDatabase.database().users().insert(this.users);

                for (int i = 0; i < this.messages.size(); i++) {
                    Message message = this.messages.get(i);
                    MessageStats stats = getCachedStats(message);
                    this.statistics.add(stats != null ? stats : new MessageStats(ApiClient.peer(message)));
                }

                runOnUiThread(() -> createAdapter(users, messages));

                insertDialogs();

                getAllHistory();
            } catch (Exception e) {
                if (!isDestroyed()) DisplayUtils.showError(this, e);
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(DisplayUtils.getAttrColor(this, android.R.attr.colorPrimary)));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);

        getSupportActionBar().setTitle(R.string.messages_cache_all_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WrapLinearLayoutManager llm = new WrapLinearLayoutManager(this);

        recycler = findViewById(R.id.recycler_view);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(llm);

        showDialogs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        single.shutdown();
    }
}
