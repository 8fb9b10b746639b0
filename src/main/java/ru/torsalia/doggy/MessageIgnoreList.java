package ru.torsalia.doggy;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;

import app.actions.BaseActivity;
import app.loader.Prefs;

import ru.torsalia.doggy.adapter.MixedAdapter;

/**
 * The words that message statistics leave out (pref "msg_ignore_list"): the FAB adds a word, a
 * row's delete button removes it.
 */
public class MessageIgnoreList extends BaseActivity {
    public RecyclerView recycler;
    public FloatingActionButton fab;

    /** The word rows; adapter and wordAdapter are the same adapter. */
    public MixedAdapter adapter, wordAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_ignore_list);
        getSupportActionBar().setTitle(R.string.ignore_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = wordAdapter = new MixedAdapter(this, new ArrayList<String>(), 2);
        adapter.clickListener = new IgnoreListClickListener(this, 1);
        recycler.setAdapter(adapter);
        fab.setOnClickListener(new IgnoreListClickListener(this, 0));
        reloadWords();
    }

    /** Shows the stored words in alphabetical order. */
    public void reloadWords() {
        ArrayList<String> words = new ArrayList<>(Prefs.ignoredWords);
        Collections.sort(words);
        adapter.items.clear();
        adapter.items.addAll(words);
        adapter.notifyDataSetChanged();
        onIgnoreListChanged();
    }

    /** A word was added or removed: the subtitle shows how many there are. */
    public void onIgnoreListChanged() {
        getSupportActionBar().setSubtitle(String.valueOf(Prefs.ignoredWords.size()));
    }
}
