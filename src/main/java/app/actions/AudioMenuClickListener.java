/*
 * Turns a click on an item in an audio row's popup menu into an action on the owning
 * AudiosActivity. It returns true when the item is handled and false otherwise. Network work runs
 * on Schedulers.io and reports back on the main thread, and each subscription is added to the
 * activity's disposables.
 */
package app.actions;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.api.ApiRequest;
import app.dispatch.DispatchTask;
import app.loader.DisplayUtils;
import app.loader.AudioRequests;

import ru.torsalia.doggy.AudiosActivity;
import ru.torsalia.doggy.LyricsActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Audio;

/**
 * The overflow menu of an audio row (AudiosListener): lyrics, the bitrate with a download offer
 * (AudioCallback 0), the download, deleting the audio from the user's audios (audio.delete, then
 * AudioCallback 1 takes it out of the store).
 */
public final class AudioMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final AudiosActivity activity;
    public final Audio audio;
    public final int kind;

    public AudioMenuClickListener(AudiosActivity activity, Audio audio, int kind) {
        this.activity = activity;
        this.audio = audio;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Both lyrics items open the same screen and pass the whole Audio as the "audio" extra.
        if (id == R.id.item_lyrics || id == R.id.item_find_lyrics) {
            // LyricsActivity loads the lyrics by lyrics_id, or searches for them without one.
            activity.startActivity(new Intent(activity, LyricsActivity.class).putExtra("audio", audio));
            return true;
        }
        if (id == R.id.item_bitrate) {
            // Single.create is lazy, so DispatchTask 28 starts only on subscribe. Its failures go
            // to the activity's error handler, not to AudioCallback.
            activity.disposables.add(Single.create(new DispatchTask(28, audio))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AudioCallback(activity, audio, 0), DisplayUtils.errorHandler(activity)));
            return true;
        }
        if (id == R.id.item_download) {
            // A download goes through the activity's normal audio tap handling and not through a
            // path of its own.
            activity.onAudioClick(audio);
            return true;
        }
        if (id == R.id.item_delete) {
            // putInt takes the value first and the parameter name second.
            ApiRequest request = new ApiRequest("audio.delete").putInt(audio.id, "audio_id").putInt(audio.owner_id, "owner_id");
            // A response other than 1 gives false, not an error, and that false still reaches
            // AudioCallback 1. Only exceptions thrown by execute reach the error handler.
            activity.disposables.add(Single.fromCallable(() -> AudioRequests.prepare(request).execute().optInt("response") == 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AudioCallback(activity, audio, 1), DisplayUtils.errorHandler(activity)));
            return true;
        }
        // Items not handled here return false, so the menu can handle them in other ways.
        return false;
    }
}
