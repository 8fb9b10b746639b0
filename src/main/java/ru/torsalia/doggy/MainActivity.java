package ru.torsalia.doggy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.actions.BaseActivity;
import app.actions.MultiCallback;
import app.actions.VkApiTask;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.cache.ValueMapper;
import app.dispatch.DispatchTask;
import app.loader.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import model.UpdateInfo;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.torsalia.doggy.api.model.User;

/**
 * The main screen: the signed-in user's header and the list of tools. At start it loads the user
 * (header, profile report, cache) and checks for an update.
 */
public class MainActivity extends BaseActivity {

    /** The tools, in list order; a tool's id is its position. */
    public static final Class<?>[] TOOLS = {
            AudiosActivity.class, ChatsActivity.class, DialogsCleanActivity.class, GroupsCleanActivity.class,
            FriendsActivity.class, FriendsRequestsActivity.class, BirthdayActivity.class, DialogsChoiceActivity.class,
            PhonesActivity.class, FriendListsActivity.class, PhotoMapActivity.class, RequestsActivity.class,
            MonitorActivity.class,
            FriendsActivity.class, AttachmentsActivity.class,
    };
    /** The message statistics tool: it picks a chat in DialogsChoiceActivity, then opens MessageStatsActivity. */
    public static int statsToolId = 7;
    /** A friend's registration date: it picks a friend in FriendsActivity, then shows UserInfoDialog. */
    public static int regDateToolId = 13;
    /** "Clean friends": FriendsActivity showing the deleted and banned friends. */
    public static int cleanFriendsToolId = 4;

    public TextView userName;
    public TextView userScreenName;
    public ImageView userImage;
    public ListView tools;
    /** The signed-in user, once loaded. */
    public User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tools = findViewById(R.id.tools);
        tools.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.tools)));
        tools.setOnItemClickListener((parent, view, position, id) -> openTool(position));
        loadUser();
        checkUpdate();
    }

    /**
     * Opens a tool's screen; its id travels as the "id" extra and comes back as the request code.
     * The "Clean friends" tool opens FriendsActivity with "dogs_clean"; elsewhere it is the friend picker.
     */
    public void openTool(int id) {
        startActivityForResult(new Intent(this, TOOLS[id]).putExtra("id", id).putExtra("dogs_clean", id == cleanFriendsToolId), id);
    }

    /**
     * The friend picked for the registration-date tool: the date from the friend's FOAF page
     * (VkApiTask's default kind, ValueMapper 18, DispatchTask 19) in UserInfoDialog (MultiCallback 4).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != regDateToolId || resultCode != RESULT_OK || data == null) return;
        User friend = data.getParcelableExtra("user");
        disposables.add(Observable.fromCallable(new VkApiTask(friend.id, 3))
                .map(new ValueMapper(18))
                .map(new DispatchTask(19, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiCallback(4, this, friend), DisplayUtils.errorHandler(this)));
    }

    /** users.get for the signed-in user: fills the header (kind 0), then reports and stores it (kind 2). */
    public void loadUser() {
        ApiRequest request = new ApiRequest("users.get")
                .setFields("photo_50,photo_100,online,online_mobile,online_app,sex,bdate,screen_name,last_seen");
        disposables.add(Single.fromCallable(() -> ApiClient.parseList(User.class, request.execute()).get(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    this.user = user;
                    new MainActivityCallback(this, 0).accept(user);
                    new MainActivityCallback(this, 2).accept(user);
                }, Throwable::printStackTrace));
    }

    /** Reads the update info from the "update_url" setting; a newer version shows the UpdateDialog. */
    public void checkUpdate() {
        String url = ApiClient.preferences().getString("update_url", getString(R.string.update_url));
        Consumer<Object> callback = new MainActivityCallback(this, 3);
        disposables.add(Single.fromCallable(() -> {
            try (Response response = AppContext.httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                return new UpdateInfo(new JSONObject(response.body().string()));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, Throwable::printStackTrace));
    }

    /** The options menu: its Settings item opens SettingsActivity (BaseActivity). */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** The header: the user menu (copy the id, the profile link, the token). */
    public void onClick(View view) {
        if (user != null) new MainActivityCallback(this, 1).accept(user);
    }
}
