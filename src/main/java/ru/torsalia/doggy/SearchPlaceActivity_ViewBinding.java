package ru.torsalia.doggy;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import a2.c_2;

import butterknife.Unbinder;

public class SearchPlaceActivity_ViewBinding implements Unbinder {
    public SearchPlaceActivity_ViewBinding(final SearchPlaceActivity target, View view) {
        // Both fields are found by id and cast to their declared types. The quoted text names each
        // field.
        target.searchBar = c_2.a(c_2.b(view, R.id.search_bar, "field 'searchBar'"), R.id.search_bar, "field 'searchBar'", EditText.class);
        target.recycler = c_2.a(c_2.b(view, R.id.recycler_view, "field 'recycler'"), R.id.recycler_view, "field 'recycler'", RecyclerView.class);
    }
    @Override
    public void unbind() {
    }

}
