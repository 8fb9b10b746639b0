/*
 * Handles clicks on the member list screen. One mode scrolls the list toward its end, and the
 * other opens an action dialog for the tapped member.
 */
package app.actions;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.MoreActivity;
import ru.torsalia.doggy.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.model.WordCount;

public final class MoreClickListener implements View.OnClickListener {
	public final int mode;
	public final MoreActivity activity;

	public MoreClickListener(MoreActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int i = this.mode;
		MoreActivity moreActivity = this.activity;
		// mode 0 scrolls the list, any other mode opens the member's action dialog
		switch (i) {
			case 0:
				RecyclerView recyclerView = moreActivity.recyclerView;
				int count = moreActivity.adapter.getItemCount();
				recyclerView.smoothScrollToPosition(count);
				return;
			default:
				// Throws NullPointerException here if the list view is not set up yet.
				moreActivity.recyclerView.getClass();
				// The tapped view's adapter position selects the WordCount item. Its display name
				// becomes the dialog title, and the chat member array supplies the choices, which
				// are handled with the same member.
				int position = moreActivity.recyclerView.getChildAdapterPosition(view);
				final WordCount member = (WordCount) moreActivity.adapter.getItem(position);
				String name = moreActivity.adapter.getName(member);
				String[] stringArray = moreActivity.getResources().getStringArray(R.array.chat_member_dialog);
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(moreActivity);
				builder.setTitle(name);
				builder.setItems(stringArray, new ru.torsalia.doggy.DialogClickHandler(7, moreActivity, member));
				builder.show();
				return;
		}
	}
}
