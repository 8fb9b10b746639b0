/*
 * Handles a dialog press by type code. Type 0 runs a lyrics search for every audio in the list
 * behind a progress dialog. Type 1 shows help about document extensions, and type 3 downloads
 * photos for the chosen item. Type 2 and the default open an external channel link and report an
 * analytics event. The target is cast per branch, so it must match the type.
 */
package app.actions;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dialog.DialogBuilder;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.AudiosActivity;
import ru.torsalia.doggy.MainActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Audio;

public final class DialogClickListener implements DialogInterface.OnClickListener {
	public final int type;
	public final Object target;

	public DialogClickListener(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (type) {
			case 0:
				AudiosActivity audiosActivity = (AudiosActivity) target;

				// Three worker threads search in parallel. The pool is shut down by
				// DismissListener type 1 when the progress dialog closes; already submitted tasks
				// still run, but no new ones are accepted.
				ExecutorService executor = Executors.newFixedThreadPool(3);

				final ProgressDialog progress = new ProgressDialog(audiosActivity);
				progress.setTitle(audiosActivity.getString(R.string.finding_lyrics));
				// The bar's maximum equals the number of audios, so one step per audio fills it;
				// the same dialog is handed to each LyricsSearchTask.
				progress.setMax(audiosActivity.adapter.items.size());
				progress.setProgress(0);
				// A non-cancelable dialog cannot be dismissed by the back button, so the executor
				// is not shut down early that way.
				progress.setCancelable(false);
				progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progress.setOnDismissListener(new DismissListener(1, executor));
				progress.show();

				for (Audio audio : (List<Audio>) audiosActivity.adapter.items) {
					executor.submit(new LyricsSearchTask(audiosActivity, progress, audio, 4));
				}
				break;
			case 1:
				DocumentsFragment documents = (DocumentsFragment) target;
				DialogBuilder builder = new DialogBuilder(documents.getActivity());
				builder.setTitle(R.string.help);
				builder.setMessage(R.string.fix_doc_ext_help);
				builder.setPositiveButton("злюся", null);
				builder.show();
				break;
			case 2:
				MainActivity mainActivity = (MainActivity) target;
				DisplayUtils.openUrl(mainActivity, "https://t.me/example_channel");
				YandexMetrica.reportEvent("Посмотрел телеграм канал");
				break;
			case 3:
				PhotosFragment fragment = (PhotosFragment) target;
				// The chosen item's index is used directly as the peer id, and it is stored on the
				// fragment before the download starts.
				fragment.peerId = which;
				fragment.downloadPhotos(which);
				break;
			default:
				SettingsFragment settings = (SettingsFragment) target;
				DisplayUtils.openUrl(settings.getActivity(), "https://t.me/example_channel");
				YandexMetrica.reportEvent("Пасхалка с музыкой");
				break;
		}
	}
}
