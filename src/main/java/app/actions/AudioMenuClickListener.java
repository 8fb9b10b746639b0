package app.actions;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import app.api.ApiClient;
import app.dispatch.DispatchTask;
import app.loader.DisplayUtils;

import ru.torsalia.doggy.AudiosActivity;
import ru.torsalia.doggy.LyricsActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Audio;

/**
 * The overflow menu of an audio row (AudiosListener): lyrics, the bitrate with a download offer
 * (AudioCallback 0), deleting the downloaded file (AudioCallback 1).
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
        if (id == R.id.item_lyrics || id == R.id.item_find_lyrics) {
            // LyricsActivity loads the lyrics by lyrics_id, or searches for them without one.
            activity.startActivity(new Intent(activity, LyricsActivity.class).putExtra("audio", audio));
            return true;
        }
        if (id == R.id.item_bitrate) {
            activity.disposables.add(Single.create(new DispatchTask(28, audio))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AudioCallback(activity, audio, 0), DisplayUtils.errorHandler(activity)));
            return true;
        }
        if (id == R.id.item_delete) {
            // The downloaded file is audio.toString() + ".mp3" in the download directory.
            File file = new File(ApiClient.getDownloadDirectory(), audio.toString() + ".mp3");
            activity.disposables.add(Single.fromCallable(file::delete)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AudioCallback(activity, audio, 1), DisplayUtils.errorHandler(activity)));
            return true;
        }
        return false;
    }
}
