package ru.torsalia.doggy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.l1_2;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Fields stay package-private because the binding class assigns them directly.
 */
class VideosAdapter$ViewHolder extends l1_2 {
    @BindView
    TextView duration;

    @BindView
    ImageView overflow;

    @BindView
    ImageView preview;

    @BindView
    TextView title;

    @BindView
    TextView views;

    public VideosAdapter$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.a(itemView, this);
    }
}
