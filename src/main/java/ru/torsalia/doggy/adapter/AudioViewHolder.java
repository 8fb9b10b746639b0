package ru.torsalia.doggy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;

/**
 * Holds an audio row: album art, title, "artist • duration", the lyrics and downloaded marks and the
 * overflow icon.
 */
class AudioViewHolder extends RecyclerView.ViewHolder {
    final ImageView album;
    final TextView title;
    final TextView summary;
    final View check;
    final View lyrics;
    final ImageView overflow;

    AudioViewHolder(View itemView) {
        super(itemView);
        album = itemView.findViewById(R.id.audio_album);
        title = itemView.findViewById(R.id.audio_title);
        summary = itemView.findViewById(R.id.audio_summary);
        check = itemView.findViewById(R.id.audio_check);
        lyrics = itemView.findViewById(R.id.audio_lyrics);
        overflow = itemView.findViewById(R.id.overflow);
    }
}
