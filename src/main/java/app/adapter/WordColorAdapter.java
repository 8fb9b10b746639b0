/*
 * Shows word counts whose keys are user ids or negative community ids, labelling each by name and,
 * when a set of highlighted ids is given, coloring highlighted rows with the primary text color
 * and the rest with the hint color.
 */
package app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import app.loader.DisplayUtils;
import app.loader.UserUtils;
import app.model.WordCount;
import ru.torsalia.doggy.db.AppDatabase;

public final class WordColorAdapter extends BaseWordAdapter {

    public final int highlightColor;
    public final int defaultColor;

    /**
     * Must be sorted ascending, since bindWord looks ids up with a binary search.
     */
    public int[] highlightedIds;

    public WordColorAdapter(Context context, ArrayList data) {
        super(context, data);
        highlightColor = DisplayUtils.getAttrColor(context, android.R.attr.textColorPrimary);
        defaultColor = DisplayUtils.getAttrColor(context, android.R.attr.textColorHint);
    }

    @Override
    public final void bindWord(TopWordHolder holder, int position) {
        super.bindWord(holder, position);

        WordCount item = (WordCount) getItem(position);

        // A null or empty array leaves the text colors untouched.
        if (highlightedIds != null && highlightedIds.length > 0) {
            // Present ids get the primary color, absent ones the hint color.
            int color = Arrays.binarySearch(highlightedIds, (int) item.key) >= 0 ?
                    highlightColor : defaultColor;

            holder.textWord.setTextColor(color);
            holder.textCount.setTextColor(color);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWord((TopWordHolder) holder, position);
    }

    // negative keys are communities, positive ones are users
    @Override
    public final String getLabel(WordCount item) {
        // Key -15 shows community 15's name; key 42 shows cached user 42.
        return (int) item.key < 0 ? AppDatabase.database().groups().byId(
                Math.abs((int) item.key)).name :
                UserUtils.getCachedUser((int) item.key).toString();
    }
}
