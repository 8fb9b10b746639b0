/*
 * Runnable that either closes a progress dialog or moves its bar to a given value, with the mode
 * set at construction deciding which.
 */
package app.actions;

import android.app.ProgressDialog;

import com.yandex.metrica.YandexMetrica;

public final class DialogProgressTask implements Runnable {
	public final int mode;
	public final ProgressDialog dialog;
	public final int progress;

	public DialogProgressTask(ProgressDialog dialog, int progress, int mode) {
		this.mode = mode;
		this.dialog = dialog;
		this.progress = progress;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		int progress = this.progress;
		ProgressDialog progressDialog = this.dialog;
		// mode 0 closes the dialog, any other mode updates its progress
		switch (mode) {
			case 0: {
				progressDialog.dismiss();
				// In closing mode the progress value works as a flag: only 0 sends the analytics
				// event.
				if (progress == 0) {
					YandexMetrica.reportEvent("Отписка от людей");
					return;
				}
				return;
			}
			default: {
				progressDialog.setProgress(progress);
				return;
			}
		}
	}
}
