package ru.torsalia.doggy;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import ui.FriendsFragment;

/**
 * The search field of the friends and group members screens. Kind 16 is the close listener: it
 * shows the sort item again, which the search field hid when it opened. Kind 22 is the query
 * listener: it filters the screen's list as the query is typed.
 */
public final class SearchListener implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public final int kind;
    public final Object target;

    public SearchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onClose() {
        ((MenuItem) target).setVisible(true);
        // false lets the search view clear and collapse itself as usual
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String query = newText.toLowerCase();
        if (target instanceof GroupMembersActivity) {
            GroupMembersActivity activity = (GroupMembersActivity) target;
            if (activity.members != null) activity.members.filter(query);
        } else if (target instanceof FriendsActivity) {
            Fragment fragment = ((FriendsActivity) target).getSupportFragmentManager().findFragmentById(R.id.fragment_friends);
            if (fragment instanceof FriendsFragment && ((FriendsFragment) fragment).adapter != null) {
                ((FriendsFragment) fragment).adapter.filter(query);
            }
        }
        return true;
    }
}
