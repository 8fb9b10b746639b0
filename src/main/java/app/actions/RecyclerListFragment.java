package app.actions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;


/**
 * Класс связывает RecyclerView и БД
 */
public abstract class RecyclerListFragment<T> extends androidx.fragment.app.Fragment {

	public final CompositeDisposable disposables = new CompositeDisposable();

	public RecyclerView recyclerView;
	public Flowable subscription;

	public abstract Flowable loadItems();

	/**
	 * Requires arguments to be set. Returns -1 when "peer" is missing.
	 */
	public final int getPeerId() {
		Bundle args = getArguments();
		return args.getInt("peer", -1);
	}

	/**
	 * Вызывается при создании фрагмента
	 *
	 * @param savedInstanceState Сохраненное состояние
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		// Created here, before onCreateView(), because subclasses subscribe to it while building their view.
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
	public View onCreateView(LayoutInflater inflater,
	              ViewGroup container,
	              Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recycler, container, false);
		Context context = getActivity();
		LinearLayoutManager manager = new LinearLayoutManager(context);
		recyclerView = view.findViewById(R.id.recycler_view);
		// Lets the RecyclerView skip re-measuring itself when item content changes.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(manager);
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Releases every subscription the subclasses added in onCreateView().
		disposables.clear();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
