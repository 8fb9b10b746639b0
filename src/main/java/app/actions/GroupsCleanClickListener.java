/*
 * Handles clicks on the group cleaning screen, either toggling one row's selection or starting the
 * bulk delete of all selected groups. The delete runs each selected item through a mapping task on
 * the RxJava IO scheduler. Meanwhile a blocking progress dialog, sized to the selection count,
 * stays open. The dialog is handed to both the final task and the result handler.
 */
package app.actions;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.GroupsCleanActivity;
import ru.torsalia.doggy.R;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public final class GroupsCleanClickListener implements View.OnClickListener {
	public final int mode;
	public final GroupsCleanActivity activity;

	public GroupsCleanClickListener(GroupsCleanActivity groupsCleanActivity, int mode) {
		this.mode = mode;
		this.activity = groupsCleanActivity;
	}

	@Override
	public final void onClick(View view) {
		int i = this.mode;
		GroupsCleanActivity groupsCleanActivity = this.activity;
		// mode 0 toggles the clicked group, any other mode deletes the selected groups
		switch (i) {
			case 0:
				groupsCleanActivity.recyclerView.getClass();
				int position = groupsCleanActivity.recyclerView.getChildAdapterPosition(view);
				groupsCleanActivity.adapter.toggleSelection(position);
				groupsCleanActivity.adapter.notifyItemChanged(position);
				// The hint appears whenever the count is exactly 3 after a toggle, so it also
				// shows when going from 4 selected back to 3.
				if (groupsCleanActivity.adapter.getSelectedCount() == 3) {
					Toast.makeText(groupsCleanActivity, R.string.long_click_to_select_all, Toast.LENGTH_LONG).show();
					return;
				}
				return;
			default:
				// With nothing selected the click does nothing, so no empty dialog is shown.
				if (groupsCleanActivity.adapter.getSelectedCount() > 0) {
					ProgressDialog progressDialog = new ProgressDialog(groupsCleanActivity);
					progressDialog.setTitle(groupsCleanActivity.getString(R.string.deleting));
					progressDialog.setMax(groupsCleanActivity.adapter.getSelectedCount());
					progressDialog.setProgress(0);
					progressDialog.setCancelable(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.show();
					// doFinally runs its task when the stream completes, fails or is cancelled.
					Flowable.fromIterable(groupsCleanActivity.adapter.selectedItems).map(
							new app.dispatch.DispatchTask(18, groupsCleanActivity))
							.doFinally(new TaskRunnable(1, groupsCleanActivity, progressDialog))
							.subscribeOn(Schedulers.io()).subscribe(new MultiCallback(1, groupsCleanActivity, progressDialog));
					return;
				}
				return;
		}
	}
}
