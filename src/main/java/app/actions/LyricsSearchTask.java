package app.actions;

import android.app.ProgressDialog;

import ru.torsalia.doggy.AudiosActivity;
import ru.torsalia.doggy.api.model.Audio;
import util.LyricsTask;

/**
 * One audio of "find lyrics for all" (kind 4): searches its lyrics, then steps the progress
 * dialog; the last one closes it. A failed search only counts as done.
 */
public final class LyricsSearchTask implements Runnable {
    public final AudiosActivity activity;
    public final ProgressDialog dialog;
    public final Audio audio;
    public final int kind;

    public LyricsSearchTask(AudiosActivity activity, ProgressDialog dialog, Audio audio, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.audio = audio;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            new LyricsTask(audio, 1).call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(() -> {
            dialog.incrementProgressBy(1);
            if (dialog.getProgress() >= dialog.getMax()) dialog.dismiss();
        });
    }
}
