package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.torsalia.doggy.DialogClickHandler;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.adapter.SearchResultsAdapter;
import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.db.AppDatabase;

public class VoiceListFragment extends RecyclerListFragment<AudioMessage> {

	public static final int DEFAULT_ID = 0;
	public SearchResultsAdapter adapter;

	@Override
	public final y8.a_2 loadItems() {
		return AppDatabase.database()
				.voices()
				.byPeer(getPeerId())
				.k(z8.c_2.a())
				.d();
	}

	/**
	 * Shows the text in a dialog that offers copying it.
	 */
	public final void showVoiceText(String text) {
		t6.b_2 dialog = new t6.b_2(g());
		dialog.F(R.string.voice_msg);
		dialog.x(text);
		dialog.z(R.string.copy_text, new DialogClickHandler(9, this, text));
		dialog.B(android.R.string.ok, null);
		dialog.n();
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
	public final View u(LayoutInflater inflater,
	                    ViewGroup container,
	                    Bundle savedInstanceState) {
		View view = super.u(inflater, container, savedInstanceState);
		// Relies on subscription being created in s(). The disposable is released in v().
		o9.c_2 disposable = subscription.n(new ResultHandler(16, this));
		disposables.a(disposable);
		return view;
	}
}
