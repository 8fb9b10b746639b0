/*
 * Assigns SearchPlaceActivity's searchBar and recycler from the given view by id; findRequiredView
 * and castView throw when a view is missing or has the wrong type, and unbind clears nothing.
 */
package ru.torsalia.doggy;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class SearchPlaceActivity_ViewBinding implements Unbinder {
    public SearchPlaceActivity_ViewBinding(final SearchPlaceActivity target, View view) {
        target.searchBar = Utils.castView(Utils.findRequiredView(view, R.id.search_bar, "field 'searchBar'"), R.id.search_bar, "field 'searchBar'", EditText.class);
        target.recycler = Utils.castView(Utils.findRequiredView(view, R.id.recycler_view, "field 'recycler'"), R.id.recycler_view, "field 'recycler'", RecyclerView.class);
    }
    @Override
    public void unbind() {
    }

}
