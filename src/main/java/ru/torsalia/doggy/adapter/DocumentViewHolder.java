package ru.torsalia.doggy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;

/**
 * Holds a document row: preview or type icon, the extension as text when no icon fits, title,
 * "size • ext • date" and the overflow icon.
 */
class DocumentViewHolder extends RecyclerView.ViewHolder {
    final ImageView image;
    final TextView imageText;
    final TextView title;
    final TextView summary;
    final ImageView overflow;

    DocumentViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.doc_image);
        imageText = itemView.findViewById(R.id.doc_image_text);
        title = itemView.findViewById(R.id.doc_title);
        summary = itemView.findViewById(R.id.doc_summary);
        overflow = itemView.findViewById(R.id.overflow);
    }
}
