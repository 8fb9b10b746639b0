/*
 * Reacts to a finished audio request on the audio screen. A bitrate result becomes a snackbar with
 * a size estimate and a download action. A delete result removes the audio from the local
 * database. The mode set at construction fixes which type the incoming value must have.
 */
package app.actions;

import android.content.Context;
import android.text.format.Formatter;

import com.google.android.material.snackbar.Snackbar;

import ru.torsalia.doggy.AudiosActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;

public final class AudioCallback implements io.reactivex.functions.Consumer {
	public final int mode;
	public final AudiosActivity activity;
	public final Audio audio;

	public AudioCallback(AudiosActivity audiosActivity, Audio audio, int mode) {
		this.mode = mode;
		this.activity = audiosActivity;
		this.audio = audio;
	}

	@Override
	public final void accept(Object value) {
		int mode = this.mode;
		Audio audio = this.audio;
		Context context = this.activity;
		// mode 0 receives the bitrate and offers a download, any other mode receives the delete result
		switch (mode) {
			case 0: {
				Integer bitrate = (Integer) value;
				context.getClass();
				// The bitrate is in bits per second. With 320000 and a duration of 200, the text
				// shows 320 per second and a size of 320000 * 200 / 8 = 8000000 bytes.
				app.loader.DisplayUtils.makeSnackbar(context,
						String.format("%s | %s",
								context.getString(R.string.bitrate_per_sec, bitrate / 1000),
										Formatter.formatFileSize(context, (long) ((bitrate * audio.duration) / 8))),
						Snackbar.LENGTH_LONG).setAction(R.string.download, new ActionClickListener(0, context, audio)).show();
				return;
			}
			default: {
				Boolean deleted = (Boolean) value;
				context.getClass();
				System.out.println("success: " + deleted);
				// A false result is only logged, and the database row stays.
				if (deleted) {
					app.loader.DisplayUtils.showMessage(context, "Успешно удалено");
					AppDatabase.database().audios().delete(audio);
					return;
				}
				return;
			}
		}
	}
}
