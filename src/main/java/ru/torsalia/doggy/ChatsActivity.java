package ru.torsalia.doggy;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import app.actions.AlertDismissListener;
import app.actions.BaseActivity;
import app.actions.ChatListFragment;
import app.actions.ChatsResultCallback;
import app.api.ApiClient;
import app.loader.ApiFetchCallable;

/**
 * Chats to restore: every chat the account has been in (messages.getChat for the chat ids from 1
 * up), on two tabs: all of them and those that are no longer among the conversations. A tap on
 * a chat offers to open it or to return to it.
 */
public class ChatsActivity extends BaseActivity {

    /** The chat ids asked for at first; the answer names the first id that does not exist. */
    public static final int MAX_CHAT_ID = 1000;

    /** The two tabs' fragments by position; ChatsResultCallback fills them. */
    public static final class ChatsPagerAdapter extends FragmentPagerAdapter {
        public final HashMap fragments = new HashMap();
        public final String[] titles;

        public ChatsPagerAdapter(FragmentManager manager, String[] titles) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle arguments = new Bundle();
            arguments.putInt("position", position);
            ChatListFragment fragment = new ChatListFragment();
            fragment.setArguments(arguments);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    public ChatsPagerAdapter pagerAdapter;
    public TabLayout tabs;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats);
        getSupportActionBar().setTitle(R.string.chats_restore);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        pagerAdapter = new ChatsPagerAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.chats_tabs));
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(1);
        tabs.setupWithViewPager(pager);

        // How restoring works is told once.
        if (!ApiClient.getBoolean("alert_chat_restore", false)) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.chats_restore)
                    .setMessage(R.string.chats_restore_alert)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(new AlertDismissListener(0))
                    .show();
        }
        loadChats(MAX_CHAT_ID);
    }

    /** Loads the chats with the ids 1 to count. */
    public void loadChats(int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i + 1;
        }
        disposables.add(Single.fromCallable(new ApiFetchCallable(ids, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatsResultCallback(this, 0), new ChatsResultCallback(this, 1)));
    }
}
