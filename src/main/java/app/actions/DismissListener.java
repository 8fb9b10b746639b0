/*
 * Cleans up when a dialog closes: type 0 disposes the audio activity's Rx subscription, and any
 * other type shuts down the executor passed as target.
 */
package app.actions;

import android.content.DialogInterface;

import java.util.concurrent.ExecutorService;

import io.reactivex.disposables.Disposable;

import ru.torsalia.doggy.AudiosActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
	public final int type;
	public final Object target;

	public DismissListener(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		switch (type) {
			case 0:
				Disposable source = ((AudiosActivity) target).subscription;
				source.dispose();
				break;
			default:
				ExecutorService executor = (ExecutorService) target;

				// shutdown lets queued tasks finish but rejects new submissions.
				executor.shutdown();
				break;
		}
	}
}
