/*
 * Handles long presses for several list screens, with type choosing both the behaviour and how
 * target is cast. Some types select every item and refresh the adapter, some toggle one item in
 * the selection action mode, and one copies the pressed item's name to the clipboard.
 */
package app.actions;

import ui.FriendsFragment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.loader.DisplayUtils;
import app.model.WordCount;
import ru.torsalia.doggy.DialogsCleanActivity;
import ru.torsalia.doggy.FriendsRequestsActivity;
import ru.torsalia.doggy.GroupsCleanActivity;
import ru.torsalia.doggy.MoreActivity;

/**
 * Target must match the type: 0 DialogsCleanActivity, 1 FriendsFragment, 2
 * FriendsRequestsActivity, 3 GroupsCleanActivity, 4 MoreActivity, otherwise PhotosFragment.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final int type;
    public final Object target;

    public LongClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        int type = this.type;
        Object target = this.target;
        // Every branch returns true, which marks the long press as handled so no ordinary click
        // follows.
        switch (type) {
            case 0: {
                DialogsCleanActivity activity = (DialogsCleanActivity) target;
                // Selects every dialog, then redraws all rows so each one shows its checked state.
                activity.dialogs.selectAll();
                activity.dialogs.notifyDataSetChanged();
                // Rebuilds the options menu so its items match the new selection.
                activity.invalidateOptionsMenu();
                return true;
            }
            case 1: {
                FriendsFragment fragment = (FriendsFragment) target;
                // Selects every friend without starting an action mode.
                fragment.adapter.selectAll();
                fragment.adapter.notifyDataSetChanged();
                return true;
            }
            case 2: {
                FriendsRequestsActivity activity = (FriendsRequestsActivity) target;
                // The pressed view must be a direct child of a RecyclerView for this cast and
                // lookup to work.
                int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                SelectionModeCallback selectionMode = activity.selectionMode;
                // start the action mode on the first selection
                if (selectionMode.actionMode == null) {
                    selectionMode.actionMode = ((AppCompatActivity) selectionMode.activity).startSupportActionMode(selectionMode);
                }
                // Toggling after the mode is started lets the callback update it for this row.
                selectionMode.toggleItem(position);
                return true;
            }
            case 3: {
                GroupsCleanActivity activity = (GroupsCleanActivity) target;
                // Same select-all step as types 0 and 1, but the menu is not rebuilt here.
                activity.adapter.selectAll();
                activity.adapter.notifyDataSetChanged();
                return true;
            }
            case 4: {
                MoreActivity activity = (MoreActivity) target;
                int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                // Finds the pressed row's position and reads its WordCount from the adapter.
                WordCount item = (WordCount) activity.adapter.getItem(position);
                // The copied text is the display name the adapter builds for the item, not the raw
                // item.
                DisplayUtils.copyText(activity, activity.adapter.getName(item));
                return true;
            }
            default: {
                // The photo grid uses the same action-mode pattern as type 2, started on the first
                // long press and toggled on each press.
                PhotosFragment photos = (PhotosFragment) target;
                int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                SelectionModeCallback selectionMode = photos.selectionMode;
                if (selectionMode.actionMode == null) {
                    selectionMode.actionMode = ((AppCompatActivity) selectionMode.activity).startSupportActionMode(selectionMode);
                }
                selectionMode.toggleItem(position);
                return true;
            }
        }
    }
}
