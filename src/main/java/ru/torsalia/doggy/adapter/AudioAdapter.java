/*
 * Lists audio tracks in a recycler view. Each row shows the title, artist and duration, a lyrics
 * marker, a downloaded check mark, and an album cover. Covers come from the local album table. A
 * track with no stored cover gets one remote search, which is started with an album-art callback
 * that receives the result. Rows are filtered by a lowercase match on artist and title.
 */
package ru.torsalia.doggy.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumArtCallback;
import app.adapter.ItemListAdapter;
import app.api.ApiClient;
import app.loader.DurationFormatter;
import app.search.AlbumSearchCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Album;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.db.AppDatabase;

public final class AudioAdapter extends ItemListAdapter {

    public final Handler mainHandler;
    /**
     * Holds the ids of tracks whose cover search has already started, so each track is searched at
     * most once while this adapter is alive.
     */
    public final HashSet requestedIds;
    public final String musicDir;

    public AudioAdapter(FragmentActivity activity, List list) {
        super(activity, list);

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.requestedIds = new HashSet();

        this.musicDir = ApiClient.getDownloadDirectory();
    }

    @Override
    public final  RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_audio, parent, false);
        // The adapter itself handles row clicks; the overflow button gets its own listener at bind
        // time.
        view.setOnClickListener(this);
        return new AudioViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AudioViewHolder holder = (AudioViewHolder) viewHolder;

        // The listener keeps the position the row was bound at, and action 0 passes it to the menu
        // listener.
        holder.overflow.setOnClickListener(new OverflowClickListener(this, holder, position, 0));

        Audio item = (Audio) getItem(position);
        String durationValue = DurationFormatter.format(item.duration);
        holder.title.setText(item.title);
        holder.summary.setText(MessageFormat.format("{0} • {1}", item.artist, durationValue));
        holder.check.setVisibility(View.GONE);
        // The lyrics marker is shown only for a positive lyrics id.
        holder.lyrics.setVisibility(item.lyrics_id > 0 ? View.VISIBLE : View.GONE);
        int state = this.getFileState(item);
        // getFileState returns only 2 or 3, so the check mark is visible only for a track whose
        // file already exists.
        switch (state) {
            case 1: {
                holder.check.setVisibility(View.GONE);
                break;
            }
            case 2: {
                holder.check.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                holder.check.setVisibility(View.GONE);
            }
        }

        Album album = AppDatabase.database().albums().get(item.id);
        String img = (album != null ? album : new Album()).img;

        // "no_img" marks a track whose cover is known to be missing, so it gets the placeholder
        // without another search.
        if ("no_img".equals(img)) {
            holder.album.setImageResource(R.drawable.audio_placeholder);
        } else if (!TextUtils.isEmpty(img)) {
            RequestCreator imageRequest = Picasso.get()
                    .load(img)
                    .config(Bitmap.Config.ARGB_8888)
                    .placeholder(R.drawable.audio_placeholder);
            imageRequest.into(holder.album, null);
        } else {
            holder.album.setImageResource(R.drawable.audio_placeholder);
            // An empty or null cover starts a search with the query "artist title"; the id is
            // recorded first so rebinding the same row does not search again.
            if (!requestedIds.contains(item.id)) {
                requestedIds.add(item.id);
                AlbumArtCallback loader = new AlbumArtCallback(this,
                        item, position);
                AppContext.musicApi.search(item.artist + " " + item.title)
                        .subscribe(new AlbumSearchCallback(item, loader));
            }
        }
    }

    // 2 when the track is already downloaded, 3 otherwise
    public final int getFileState(Audio audio) {
        // The file is expected in the download directory under the track's string form plus
        // ".mp3".
        File file = new File(this.musicDir, audio.toString() + ".mp3");
        return file.exists() ? 2 : 3;
    }

    @Override
    public final boolean matches(String filter, Object item, int position) {
        Audio audio = (Audio) item;
        // Only the artist and title text is lowercased, not the filter, so callers must pass the
        // filter in lowercase.
        String value = audio.artist.concat(" ").concat(audio.title);
        return value.toLowerCase().contains(filter);
    }
}
