/*
 * Binds word-count rows (a label and a number) into a list, with optional position numbering, an
 * alternating row background and a marker icon shown when a numbered row's label matches the
 * EXPLICIT text pattern. Subclasses change the row by overriding getLabel, which also drives
 * search through matches and getName, or by extending bindWord. The five static comparators are
 * meant for sortBy, which reorders the shared items list in place and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.ApiClient;
import app.loader.TextPatterns;
import app.model.WordCount;
import app.util.ItemComparator;
import ru.torsalia.doggy.R;

public class BaseWordAdapter extends ItemListAdapter {

    /**
     * One matcher is shared by every adapter instance and row; bindWord resets it to each label
     * before searching.
     */
    public static final Matcher searchMatcher = ((Pattern) TextPatterns.EXPLICIT.get()).matcher("");
    /**
     * Each comparator is built from a mode number that ItemComparator interprets; sortBy is where
     * they are applied.
     */
    public static final ItemComparator sortByText = new ItemComparator(14);
    public static final ItemComparator sortByCountAsc = new ItemComparator(15);
    public static final ItemComparator sortByCountDesc = new ItemComparator(16);
    public static final ItemComparator sortByDate = new ItemComparator(17);
    public static final ItemComparator sortByLength = new ItemComparator(18);

    public final boolean nightMode;
    public boolean showTrend;
    public boolean numbered;

    public BaseWordAdapter(Context context, ArrayList data) {
        super(context, data);
        // Read once at construction, so a theme change is only seen by a new adapter.
        nightMode = ApiClient.getBoolean("night_mode", false);
    }

    /**
     * Binds a recycled holder, so every property set conditionally here is also reset on the other
     * branch.
     */
    public void bindWord(TopWordHolder holder, int position) {
        WordCount item = (WordCount) getItem(position);
        int count = (Integer) item.count;

        // alternate row background
        if (position % 2 == 0)
            holder.container.setBackgroundColor(nightMode ? 0xff2e3439 : 0xffeeeeee);
        else
            holder.container.setBackground(null);

        // Reset first because a recycled row may still show the icon from an earlier word.
        holder.explicitIcon.setVisibility(View.INVISIBLE);
        String label = getLabel(item);
        if (numbered) {
            // The pattern runs on the bare label, before the number prefix is added.
            searchMatcher.reset(label);
            if (searchMatcher.find())
                holder.explicitIcon.setVisibility(View.VISIBLE);

            // Numbers start at one: position 0 shows "1. word".
            label = (position + 1) + ". " + label;
        }

        holder.textWord.setText(label);
        holder.textCount.setText(String.valueOf(count));
    }

    public final void sortBy(ItemComparator comparator) {
        // Sorts the shared list in place, so positions and numbering change for every row.
        Collections.sort(items, comparator);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWord((TopWordHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View view = inflater.inflate(R.layout.row_top_words, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new TopWordHolder(view);
    }

    public String getLabel(WordCount item) {
        // Default label; a null key yields the text "null".
        return String.valueOf(item.key);
    }

    @Override
    public final boolean matches(String query, Object raw, int position) {
        WordCount item = (WordCount) raw;
        // Case-sensitive substring test on the same label the row shows.
        return getLabel(item).contains(query);
    }

    /** The row's text: its label (see getLabel). */
    public final String getName(WordCount item) {
        return getLabel(item);
    }
}
