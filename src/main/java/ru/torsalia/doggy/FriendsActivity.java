/*
 * Hosts a FriendsFragment and wires a search box into the menu. The boolean "dogs_clean" extra,
 * false when absent, picks the action-bar title and is passed to the fragment under the same key.
 * The sort item is handed to the search view's open and close listeners, and query text goes to a
 * listener built with this activity.
 */
package ru.torsalia.doggy;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import app.actions.BaseActivity;
import ui.FriendsFragment;

public class FriendsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        getSupportActionBar().setTitle(R.string.friends_choice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean clean = getIntent().getBooleanExtra("dogs_clean", false);
        // This second setTitle replaces the one set above.
        if (clean) getSupportActionBar().setTitle(R.string.friends_dogs_clean);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle arg = new Bundle();
        arg.putBoolean("dogs_clean", clean);
        Fragment fragment = new FriendsFragment();
        fragment.setArguments(arg);
        // The fragment sees the same "dogs_clean" value that chose the title.
        transaction.add(R.id.fragment_friends, fragment);
        transaction.commit();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_friends, menu);

        MenuItem item = menu.findItem(R.id.item_sort);
        MenuItem searchItem = menu.findItem(R.id.item_search);
        // searchView is not declared in this class, so it is an inherited field; it is reassigned
        // each time the menu is created.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search People");
        searchView.setOnSearchClickListener(new ViewClickListener(7, item));
        searchView.setOnCloseListener(new SearchListener(16, item));
        searchView.setOnQueryTextListener(new SearchListener(22, this));
        // Returning true makes the inflated menu show.
        return true;
    }
}
