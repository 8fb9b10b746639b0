package app.actions;

import android.app.ProgressDialog;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import app.adapter.ItemListAdapter;
import ru.torsalia.doggy.FriendsRequestsActivity;
import ru.torsalia.doggy.R;

/**
 * The action mode of a list with multi-select. A long click starts it (LongClickListener kinds 2
 * and 5); while it is on, a click toggles a row. kind 0 is the friend requests of
 * FriendsRequestsActivity (cancel or ban the selected users: ActivityRunnable kind 1 with the item's
 * index), kind 1 the photos of a PhotosFragment (download the selected photos).
 */
public class SelectionModeCallback implements ActionMode.Callback {
    public final Object owner;
    public final AppCompatActivity activity;
    public final int kind;
    /** The running action mode, or null. */
    public ActionMode actionMode;

    public SelectionModeCallback(Object owner, AppCompatActivity activity, int kind) {
        this.owner = owner;
        this.activity = activity;
        this.kind = kind;
    }

    /** The adapter whose selection the mode edits. */
    public final ItemListAdapter getAdapter() {
        if (kind == 0) {
            return ((FriendsRequestsActivity) owner).requests;
        }
        return ((PhotosFragment) owner).adapter;
    }

    /** Selects the row at position, or clears its selection; the mode ends with the last one. */
    public final void toggleItem(int position) {
        ItemListAdapter adapter = getAdapter();
        adapter.toggleSelection(position);
        adapter.notifyItemChanged(position);
        if (actionMode != null) {
            if (adapter.getSelectedCount() == 0) {
                actionMode.finish();
            } else {
                actionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
            }
        }
    }

    /** The same as {@link #toggleItem(int)}. */
    public final void toggle(int position) {
        toggleItem(position);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(kind == 0 ? R.menu.menu_selection_requests : R.menu.menu_selection_photos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (kind == 0) {
            FriendsRequestsActivity requestsActivity = (FriendsRequestsActivity) owner;
            // index 0 cancels the requests (friends.delete), 1 bans the users (account.ban)
            int index = item.getItemId() == R.id.item_ban ? 1 : 0;
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setTitle(item.getTitle());
            dialog.setMax(requestsActivity.requests.getSelectedCount());
            dialog.setProgress(0);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
            new Thread(new ActivityRunnable(requestsActivity, index, dialog, 1)).start();
        } else {
            PhotosFragment fragment = (PhotosFragment) owner;
            fragment.peerId = fragment.getPeerId();
            fragment.downloadPhotos(fragment.peerId);
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ItemListAdapter adapter = getAdapter();
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        actionMode = null;
    }
}
