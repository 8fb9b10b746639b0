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
class LinksAdapter$ViewHolder extends l1_2 {
    @BindView
    ImageView arrow;

    @BindView
    TextView description;

    @BindView
    ImageView image;

    @BindView
    TextView title;

    public LinksAdapter$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.a(itemView, this);
    }
}
