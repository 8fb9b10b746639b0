package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.torsalia.doggy.ResultHandler;
import ru.torsalia.doggy.adapter.LinksAdapter;
import ru.torsalia.doggy.api.model.Link;
import ru.torsalia.doggy.db.AppDatabase;

public class LinkListFragment extends RecyclerListFragment<Link> {

	public static final int DEFAULT_ID = 0;
	public LinksAdapter adapter;

	/**
	 * Loads links for the peer id from the arguments. The id is -1 when none was given.
	 */
	@Override
	public final y8.a_2 loadItems() {
		return AppDatabase.database()
				.links()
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
		// Depends on subscription already being set in s(). The disposable is kept so that v() can
		// release it.
		o9.c_2 disposable = subscription.n(new ResultHandler(7, this));
		disposables.a(disposable);
		return view;
	}
}
