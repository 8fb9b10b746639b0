/*
 * Consumes progress events for two screens, fixed by the constructor used: for audios it counts
 * loaded items and shows an estimated total size in an open dialog, and for the photo map it
 * advances PhotoMapTask steps as a shared counter fills.
 */
package ru.torsalia.doggy;

import android.text.format.Formatter;
import android.widget.TextView;

import app.actions.BaseActivity;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

public final class LoadProgressCallback implements Consumer {

	public final BaseActivity target;
	public final Object argument;
	public final int limit;
	public final int kind;

	public LoadProgressCallback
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

	public LoadProgressCallback(final AudiosActivity target,
	                              final int duration,
	                              final AlertDialog dialog) {
		this.target = target;
		this.limit = duration;
		this.argument = dialog;
		kind = 0;
	}

	@Override public final void accept(Object result) {
		int total;
		String text;
		switch (kind) {
			case 0:
				final AudiosActivity activity =
						(AudiosActivity) target;
				final AlertDialog dialog =
						(AlertDialog) argument;
				activity.loadedCount += 1;
				// Example: totalSize 50000, loadedCount 10, limit 200 gives 50000/1000=50, /10=5,
				// *200=1000, *128=128000 bytes; each integer division truncates, so a total under
				// 1000 shows zero.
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
						activity.adapter.getItemCount(),
						size);
				// update the message of the already shown dialog
				// The text is stored even when the view is null.
				dialog.setMessage(text);
				break;
			default:
				PhotoMapActivity mapActivity =
						(PhotoMapActivity) target;
				AtomicInteger counter =
						(AtomicInteger) argument;
				// The counter is not incremented here; once the caller's count reaches limit it is
				// reset to 0 and PhotoMapTask kind 1 runs on the UI thread, while kind 2 is posted
				// on every call.
				if (counter.get() >= limit) {
					counter.set(0);
					mapActivity.runOnUiThread(new PhotoMapTask
							(mapActivity, 1)
					);
				}
				mapActivity.fabProgress.post(new PhotoMapTask
						(mapActivity, 2)
				);
				break;
		}
	}
}
