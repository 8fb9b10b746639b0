package ru.torsalia.doggy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import binding.ViewUtils;

/**
 * Binds the list and the floating button for MessageIgnoreList. Both ids are required, so a layout
 * lacking either one fails during binding.
 */
public class MessageIgnoreList_ViewBinding implements Unbinder {
    public MessageIgnoreList_ViewBinding(MessageIgnoreList target, View source) {
        super();
        target.recycler = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.recycler_view, "field 'recycler'"), R.id.recycler_view, "field 'recycler'", RecyclerView.class);
        target.fab = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.fab, "field 'fab'"), R.id.fab, "field 'fab'", FloatingActionButton.class);
    }

    @Override public void unbind() {
    }
}
