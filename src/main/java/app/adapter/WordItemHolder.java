/*
 * Holds a word list row's text and its delete button.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.torsalia.doggy.R;

public final class WordItemHolder extends RecyclerView.ViewHolder {

    public final TextView word;
    public final ImageButton deleteButton;

    public WordItemHolder(View view) {
        super(view);
        word = view.findViewById(R.id.word_text);
        deleteButton = view.findViewById(R.id.word_delete);
    }
}
