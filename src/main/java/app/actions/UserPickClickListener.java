/*
 * Click handler for the friends screen, where kind picks the behavior. Kind 0 handles a tap on a
 * list row. It either toggles that row's selection in select mode or returns the tapped user to
 * the calling activity. Any other kind starts a cleanup of the selected friends, with a progress
 * dialog, on a background thread.
 */
package app.actions;

import ui.FriendsFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.loader.DisplayUtils;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.User;

public final class UserPickClickListener implements View.OnClickListener {
    public final int kind;
    public final FriendsFragment owner;

    public UserPickClickListener(FriendsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        FriendsFragment owner = this.owner;
        switch (kind) {
            case 0:
                owner.recyclerView.getClass();
                // The row position is taken from the tapped view and used both to read the user
                // and to toggle the selection.
                int i = owner.recyclerView.getChildAdapterPosition(view);
                User user = (User) owner.adapter.getItem(i);
                if (owner.selectMode) {
                    boolean deviceIsActive = DisplayUtils.isActivated();
                    // Selection needs activation: without it, the activation dialog is shown and
                    // the selection is left unchanged.
                    if (!deviceIsActive) {
                        DisplayUtils.showActivationDialog(owner.getActivity());
                        return;
                    }
                    owner.adapter.toggleSelection(i);
                    owner.adapter.notifyItemChanged(i);
                    // The hint is shown only when the count becomes exactly 3. Going from 2 to 3
                    // shows it, and going from 3 to 4 does not.
                    if (owner.adapter.getSelectedCount() == 3) {
                        Toast.makeText(owner.getActivity(), R.string.long_click_to_select_all, Toast.LENGTH_LONG).show();

                    }
                } else {
                    // The user id is put under both "id" and "peer_id", and the caller gets result
                    // code -1 before the activity closes.
                    Intent intent = new Intent();
                    intent.putExtra("id", user.id);
                    intent.putExtra("user", user);
                    intent.putExtra("peer_id", user.id);
                    owner.getActivity().setResult(-1, intent);
                    owner.getActivity().finish();
                }
                return;
            default:
                // With nothing selected, only a toast is shown and no cleanup starts.
                if (owner.adapter.getSelectedCount() == 0) {
                    Toast.makeText(owner.getActivity(), R.string.select_more_friends, Toast.LENGTH_SHORT).show();
                } else {
                    androidx.fragment.app.FragmentActivity activity = owner.getActivity();
                    ProgressDialog loadingProgress = new ProgressDialog(activity);
                    loadingProgress.setTitle(owner.getString(R.string.deleting));
                    // The progress bar's maximum is the number of selected friends, so each step
                    // can stand for one friend.
                    loadingProgress.setMax(owner.adapter.getSelectedCount());
                    loadingProgress.setProgress(0);
                    // The dialog cannot be cancelled, so it stays up until the background task
                    // dismisses it.
                    loadingProgress.setCancelable(false);
                    loadingProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    loadingProgress.show();
                    (new Thread(new FriendsCleanupTask(owner, activity, loadingProgress)))
                            .start();
                }
                break;
        }
    }
}
