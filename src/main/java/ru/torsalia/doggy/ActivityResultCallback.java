package ru.torsalia.doggy;

import android.text.format.Formatter;
import android.widget.TextView;

import app.actions.BaseActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dispatches on kind: 0 updates the audio size estimate in a shown dialog, 1 (or any other value)
 * drives photo map progress. Each constructor fixes kind, so argument's type always matches the
 * branch.
 */
public final class ActivityResultCallback implements c9.c_2 {

	public final BaseActivity target;
	public final Object argument;
	public final int limit;
	public final int kind;

	public ActivityResultCallback
			(final PhotoMapActivity target,
			 final AtomicInteger counter,
			 final int total) {
		this.target =
				target;
		this.argument =
				counter;
		this.limit =
				total;
		kind =
				1;
	}

	public ActivityResultCallback(final AudiosActivity target,
	                              final int totalSize,
	                              final e.m_2 dialog) {
		this.target = target;
		this.limit = totalSize;
		this.argument = dialog;
		kind = 0;
	}

	@Override public final void b(Object result) {
		int total;
		String text;
		switch (kind) {
			case 0:
				final AudiosActivity activity =
						(AudiosActivity) target;
				final e.m_2 dialog =
						(e.m_2) argument;
				activity.loadedCount += 1;
				// Integer division at every step: total 5000, 2 loaded, limit 10 gives
				// 5000/1000=5, 5/2=2, 2*10*128=2560 bytes.
				total = activity.totalSize += (Integer) result;
				// estimated size: average per loaded item, scaled by 128
				String size = Formatter.formatFileSize(activity,
						total
						/ 1000
						/ activity.loadedCount
						* limit
						* 128L);
				text = activity.getString(R.string.get_audios_size_message,
						activity.loadedCount,
						activity.adapter.a(),
						size);
				// update the message of the already shown dialog
				e.l_2 controller = dialog.c;
				// The text is stored even when the view is null.
				controller.f = text;
				TextView view = controller.B;
				if (view != null) {
					view.setText(text);
				}
				break;
			default:
				PhotoMapActivity activity1 =
						(PhotoMapActivity) target;
				AtomicInteger counter =
						(AtomicInteger) argument;
				// Once the counter reaches limit it is reset and task 1 runs; task 2 is posted on
				// every call.
				if (counter.get() >= limit) {
					counter.set(0);
					activity1.runOnUiThread(new PhotoMapTask
							(activity1, 1)
					);
				}
				activity1.fabProgress.post(new PhotoMapTask
						(activity1, 2)
				);
				break;
		}
	}
}
