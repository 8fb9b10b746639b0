package app.actions;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.preference.PreferenceFragmentCompat;


import ru.torsalia.doggy.R;

/**
 * Фрагмент с заголовком
 */
public abstract class TitledFragment extends PreferenceFragmentCompat {

	/**
	 * Создает новый фрагмент
	 *
	 * @param title Заголовок
	 */
	public TitledFragment(String title) {
		// The title is kept in the arguments and read back in onResume().
		Bundle args = new Bundle();
		args.putString("title", title);
		setArguments(args);
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity activity = getActivity();
		// The hosting activity must contain R.id.toolbar_layout, otherwise setting the title
		// fails.
		CollapsingToolbarLayout toolbar = activity.findViewById(R.id.toolbar_layout);
		toolbar.setTitle(getArguments().getString("title"));
	}
}
