package app.actions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.adapter.AudioAdapter;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;

@SuppressLint("CheckResult")
public class AudioListFragment extends RecyclerListFragment<Audio> {

	public static final int DEFAULT_ID = 0;
	public AudioAdapter adapter;

	/**
	 * Loads audios for the peer id from the arguments. The id is -1 when none was given.
	 */
	@Override
	public final y8.a_2 loadItems() {
		return AppDatabase.database()
				.audios()
				.byPeer(getPeerId())
				.k(z8.c_2.a())
				.d();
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
		// subscription is created in s() before this runs. The disposable is kept in disposables,
		// which v() clears.
		o9.c_2 disposable = subscription.n(new ResultHandler(1, this));
		disposables.a(disposable);
		return view;
	}
}
