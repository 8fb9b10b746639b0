/*
 * Looks up a voice-message row's three views once, so binding a recycled row only sets text.
 */
package ru.torsalia.doggy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;

/**
 * Holds a voice-message row: date, "sender • duration" and the overflow icon.
 */
class VoiceViewHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView subtitle;
    final ImageView overflow;

    VoiceViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.voice_title);
        subtitle = itemView.findViewById(R.id.voice_subtitle);
        // The same overflow id that the audio and document holders look up.
        overflow = itemView.findViewById(R.id.overflow);
    }
}
