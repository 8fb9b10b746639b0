package app.actions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;

/**
 * Класс связывает RecyclerView и БД
 */
public abstract class RecyclerListFragment<T> extends androidx.fragment.app.i_2 {

	public final a9.b_2 disposables = new a9.b_2(0);

	public RecyclerView recyclerView;
	public y8.a_2 subscription;

	public abstract y8.a_2 loadItems();

	/**
	 * Requires arguments to be set. Returns -1 when "peer" is missing.
	 */
	public final int getPeerId() {
		Bundle args = f_3;
		return args.getInt("peer", -1);
	}

	/**
	 * Вызывается при создании фрагмента
	 *
	 * @param savedInstanceState Сохраненное состояние
	 */
	@Override
	public void s(Bundle savedInstanceState) {
		super.s(savedInstanceState);
		T(false);
		// Created here, before u(), because subclasses subscribe to it while building their view.
		subscription = loadItems();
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
	public View u(LayoutInflater inflater,
	              ViewGroup container,
	              Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recycler, container, false);
		Context context = g();
		LinearLayoutManager manager = new LinearLayoutManager(context);
		recyclerView = view.findViewById(R.id.recycler_view);
		// Lets the RecyclerView skip re-measuring itself when item content changes.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(manager);
		return view;
	}

	@Override
	public final void v() {
		E = true;
		// Releases every subscription the subclasses added in u().
		disposables.e();
	}

	@Override
	public final void x() {
		E = true;
	}
}
