/*
 * Binds a list of audio records to the audio screen's adapter and builds the per-item overflow
 * menu. The activity delivers each new list through onChanged, which creates the adapter on the
 * first delivery and afterwards updates the existing adapter's items in place. onOverflowClick
 * reads the tapped item from that same adapter, so it relies on a list already having been
 * delivered.
 */
package app.actions;

import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.adapter.OnItemMenuListener;
import app.api.ApiClient;
import ru.torsalia.doggy.AudiosActivity;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.ViewClickListener;
import ru.torsalia.doggy.adapter.AudioAdapter;
import ru.torsalia.doggy.api.model.Audio;

public final class AudiosListener implements androidx.lifecycle.Observer, OnItemMenuListener {
    public final AudiosActivity activity;

    public AudiosListener(AudiosActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onOverflowClick(View imageView, int position) {
        // Exactly one of the two lyrics entries is shown: lyrics_id 12 shows item_lyrics, while 0
        // or a negative id shows item_find_lyrics.
        AudiosActivity activity = this.activity;
        Audio audio = (Audio) activity.adapter.getItem(position);
        PopupMenu menu = new PopupMenu(activity, imageView);
        menu.inflate(R.menu.menu_audio_overflow);
        menu.getMenu().findItem(R.id.item_lyrics).setVisible(audio.lyrics_id > 0);
        menu.getMenu().findItem(R.id.item_find_lyrics).setVisible(audio.lyrics_id <= 0);
        menu.setOnMenuItemClickListener(new AudioMenuClickListener(activity, audio, 0));
        menu.show();
    }
    @Override
    public final void onChanged(Object value) {
        List<Audio> audios = (List<Audio>) value;
        AudiosActivity activity = this.activity;
        if (activity.adapter != null) {
            // A longer list replaces everything with one full refresh; an equal or shorter list is
            // diffed so that removals and moves animate.
            if (audios.size() > activity.adapter.items.size()) { // add all
                activity.adapter.items.clear();
                activity.adapter.items.addAll(audios);
                activity.adapter.notifyDataSetChanged();
            } else {
                // Myers diff between the current and the new list
                AudioDiffCallback diffCallback = new AudioDiffCallback(activity.adapter.items, audios);
                // The diff is computed before items is cleared, so it still sees the old contents;
                // dispatch then runs against the already-replaced list.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, false);
                activity.adapter.items.clear();
                activity.adapter.items.addAll(audios);
                diffResult.dispatchUpdatesTo(activity.adapter);
            }
        } else {
            // The first delivery creates the adapter with a fresh listener of this class as its
            // menu handler, and attaches it to the RecyclerView.
            activity.adapter = new AudioAdapter(activity, audios);
            activity.adapter.menuListener = new AudiosListener(activity);
            activity.adapter.clickListener = new ViewClickListener(0, activity);
            activity.recyclerView.setAdapter(activity.adapter);
        }
        // Runs after every branch, including the first delivery.
        activity.onListUpdated();
    }
}
