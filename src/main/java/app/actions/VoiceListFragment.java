/*
 * Lists a peer's voice messages from the database and can show a message's text in a dialog with
 * copy and close buttons.
 */
package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ru.torsalia.doggy.DialogClickHandler;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.adapter.SearchResultsAdapter;
import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.db.AppDatabase;

public class VoiceListFragment extends RecyclerListFragment<AudioMessage> {

	public SearchResultsAdapter adapter;

	@Override
	public final Flowable loadItems() {
		// The peer comes from the "peer" argument, or -1 when it is absent. cache() shares one
		// query and replays its results to later subscribers on the main thread.
		return AppDatabase.database()
				.voices()
				.byPeer(getPeerId())
				.observeOn(AndroidSchedulers.mainThread())
				.cache();
	}

	public final void showVoiceText(String text) {
		MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getActivity());
		dialog.setTitle(R.string.voice_msg);
		dialog.setMessage(text);
		// The copy action goes through DialogClickHandler, which gets this fragment and the text.
		dialog.setNegativeButton(R.string.copy_text, new DialogClickHandler(9, this, text));
		// A null listener still closes the dialog when OK is pressed.
		dialog.setPositiveButton(android.R.string.ok, null);
		dialog.show();
	}

	/**
	 * Создает View данного фрагмента
	 *
	 * @param inflater           Инфлейтер
	 * @param container          Контейнер
	 * @param savedInstanceState Прошлое состояние
	 * @return View этого фрагмента
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
	                    ViewGroup container,
	                    Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Relies on subscription being created in onCreate(). The disposable is released in onDestroyView().
		Disposable disposable = subscription.subscribe(new ResultHandler(16, this));
		disposables.add(disposable);
		return view;
	}
}
