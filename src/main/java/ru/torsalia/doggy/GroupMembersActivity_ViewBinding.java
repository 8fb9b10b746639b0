/*
 * Binds GroupMembersActivity's recycler and refreshLayout fields to views found in source by id.
 * findRequiredView and castView throw if a view is missing or has the wrong type, naming the field
 * in the message. unbind does nothing.
 */
package ru.torsalia.doggy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;
import butterknife.Unbinder;

public class GroupMembersActivity_ViewBinding implements Unbinder {

    public GroupMembersActivity_ViewBinding(GroupMembersActivity target, View source) {
        target.recycler = (RecyclerView) Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'recycler'"), R.id.recycler_view, "field 'recycler'", RecyclerView.class);
        target.refreshLayout = (SwipeRefreshLayout) Utils.castView(Utils.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }
}
