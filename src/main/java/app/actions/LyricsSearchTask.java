package app.actions;

import android.app.ProgressDialog;
import android.text.TextUtils;

import app.api.ApiTask;
import ru.torsalia.doggy.AudiosActivity;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;
import util.LyricsTask;

/**
 * One audio of "find lyrics for all" (kind 4): searches its lyrics and, when found, saves them as
 * the audio's lyrics (ApiTask's audio.edit) and stores the lyrics_id it gets, which marks the row;
 * then steps the progress dialog; the last one closes it. A failed search only counts as done.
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
            String lyrics = audio.lyrics_id > 0 ? "" : new LyricsTask(audio, 1).call();
            if (!TextUtils.isEmpty(lyrics)) {
                int lyricsId = (Integer) new ApiTask(audio, lyrics, 2).call();
                Audio stored = AppDatabase.database().audios().byId(audio.id);
                if (lyricsId > 0 && stored != null) {
                    stored.lyrics_id = lyricsId;
                    AppDatabase.database().audios().insert(stored);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(() -> {
            dialog.incrementProgressBy(1);
            if (dialog.getProgress() >= dialog.getMax()) dialog.dismiss();
        });
    }
}
