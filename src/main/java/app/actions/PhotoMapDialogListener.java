/*
 * Reacts to a dialog choice. In mode 0 the chosen item selects which stored photos to observe for
 * the map. In any other mode the click stops loading by hiding progress and clearing the
 * activity's disposables.
 */
package app.actions;

import android.content.DialogInterface;

import ru.torsalia.doggy.PhotoMapActivity;
import ru.torsalia.doggy.db.AppDatabase;

/**
 * Обарботчик выбора из диалога
 */
public final class PhotoMapDialogListener implements DialogInterface.OnClickListener {
	public final int mode;

	public final PhotoMapActivity activity;

	/**
	 * Создает обработчик события выбора
	 *
	 * @param activity Контекст выполнения
	 * @param mode     Режим
	 */
	public PhotoMapDialogListener(PhotoMapActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0:
				PhotoMapActivity activity = this.activity;

				activity.getClass();
				androidx.lifecycle.LiveData source = null;

				switch (which) {
					case 0:
						source = AppDatabase.database().photos().onlyGeo();
						break;
					case 1:
						source = AppDatabase.database().photos().onlyDialogs();
						break;
				}

				// Items other than 0 or 1 leave source null, so nothing is observed.
				if (source != null) source.observe(activity, new PhotoMapObserver(activity));
				break;
			default:
				activity = this.activity;
				activity.hideProgress();
				// clear() rather than dispose() keeps the composite usable for later loads.
				activity.disposables.clear();

				break;
		}
	}
}
