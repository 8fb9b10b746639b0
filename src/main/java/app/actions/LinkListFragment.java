package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.adapter.LinksAdapter;
import ru.torsalia.doggy.api.model.Link;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ru.torsalia.doggy.db.AppDatabase;

public class LinkListFragment extends RecyclerListFragment<Link> {

	public LinksAdapter adapter;

	/**
	 * Loads links for the peer id from the arguments. The id is -1 when none was given.
	 */
	@Override
	public final Flowable loadItems() {
		return AppDatabase.database()
				.links()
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
		// Depends on subscription already being set in onCreate(). The disposable is kept so that onDestroyView() can
		// release it.
		Disposable disposable = subscription.subscribe(new ResultHandler(7, this));
		disposables.add(disposable);
		return view;
	}
}
