/*
 * Handles the two buttons of the ignored-words screen: kind 0 opens an input dialog for a new
 * word, whose OK button goes to DialogClickHandler kind 6, and any other kind deletes the word
 * whose row button was tapped.
 */
package ru.torsalia.doggy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.IgnoreListTextWatcher;
import app.dialog.InputDialog;
import app.loader.Prefs;

import java.util.HashSet;

public final class IgnoreListClickListener implements View.OnClickListener {

	public final MessageIgnoreList list;
	public final int kind;

	public IgnoreListClickListener(final MessageIgnoreList list, final int kind) {
		this.list = list;
		this.kind = kind;
	}

	@Override public final void onClick(View view) {
		switch (kind) {
			case 0:
				InputDialog inputDialog =
						new InputDialog(list);
				inputDialog.setNegativeButton(android.R.string.cancel, null);
				inputDialog.setPositiveButton(android.R.string.ok,
						new DialogClickHandler(6, list, inputDialog));
				inputDialog.input.addTextChangedListener(new IgnoreListTextWatcher(list, inputDialog));
				inputDialog.show();
				break;
			default:
				if (view.getId() == R.id.word_delete) {
					// The button's parent row gives the adapter position, but the word is removed
					// by its first index in the backing list, then dropped from the saved set,
					// stored under msg_ignore_list, and the list reloaded.
					int position = list.recycler.getChildAdapterPosition((View) view.getParent());
					String word = (String) list.wordAdapter.getItem(position);
					position = list.wordAdapter.list.indexOf(word);
					list.wordAdapter.list.remove(position);
					list.wordAdapter.notifyItemRangeRemoved(position, 1);
					HashSet ignoreWords = Prefs.ignoredWords;
					ignoreWords.remove(word);
					AppContext.preferences.edit()
							.putStringSet("msg_ignore_list", ignoreWords)
							.apply();
					list.reloadWords();
				}
				break;
		}
	}
}
