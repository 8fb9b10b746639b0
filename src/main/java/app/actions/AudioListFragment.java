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
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;


@SuppressLint("CheckResult")
public class AudioListFragment extends RecyclerListFragment<Audio> {

	public AudioAdapter adapter;

	/**
	 * Loads audios for the peer id from the arguments. The id is -1 when none was given.
	 */
	@Override
	public final Flowable loadItems() {
		return AppDatabase.database()
				.audios()
				.byPeer(getPeerId())
				.observeOn(AndroidSchedulers.mainThread())
				.cache();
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
		// subscription is created in onCreate() before this runs. The disposable is kept in disposables,
		// which onDestroyView() clears.
		Disposable disposable = subscription.subscribe(new ResultHandler(1, this));
		disposables.add(disposable);
		return view;
	}
}
