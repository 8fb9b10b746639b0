/*
 * Looks up the list and the floating action button of a MessageIgnoreList screen in the root view
 * and assigns them to its fields; a missing id or a view of another type fails with an exception
 * naming the field.
 */
package ru.torsalia.doggy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.internal.Utils;

public class MessageIgnoreList_ViewBinding implements Unbinder {
    public MessageIgnoreList_ViewBinding(MessageIgnoreList target, View source) {
        super();
        target.recycler = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'recycler'"), R.id.recycler_view, "field 'recycler'", RecyclerView.class);
        target.fab = Utils.castView(Utils.findRequiredView(source, R.id.fab, "field 'fab'"), R.id.fab, "field 'fab'", FloatingActionButton.class);
    }

    @Override public void unbind() {
    }
}
