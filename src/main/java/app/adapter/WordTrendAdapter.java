/*
 * Shows counts per day: each key is a day number shown as a date, and when showTrend is set each
 * count gets a green up or red down arrow by comparing it with the next row's count.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.model.WordCount;

public final class WordTrendAdapter extends BaseWordAdapter {

    /**
     * Default-locale date format, created once per adapter.
     */
    public final DateFormat dateFormat = DateFormat.getDateInstance();

    public WordTrendAdapter(Context context, ArrayList data) {
        super(context, data);
    }

    @Override
    public final void bindWord(TopWordHolder holder, int position) {
        super.bindWord(holder, position);

        int count = (Integer) ((WordCount) getItem(position)).count;
        // The last row has no next row to compare with, so it gets no arrow.
        if (showTrend && position != getItemCount() - 1) {
            int nextCount = (Integer) ((WordCount) getItem(position + 1)).count;
            // Count 10 with 7 below shows a green ▲; 10 with 12 below shows a red ▼; equal counts
            // show none.
            if (nextCount < count)
                holder.textCount.append("<font color='green'> \u25b2</font>");
            else if (nextCount > count)
                holder.textCount.append("<font color='red'> \u25bc</font>");

            // The plain count plus the appended font tags is parsed as HTML so the arrow shows in
            // color.
            holder.textCount.setText(Html.fromHtml(holder.textCount.getText().toString()),
                    TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWord((TopWordHolder) holder, position);
    }

    @Override
    public final String getLabel(WordCount item) {
        // The key counts days since the epoch: key 1 becomes 86,400,000 ms, shown as a date in the
        // default time zone.
        long dateMilli = TimeUnit.DAYS.toMillis((long) item.key);
        return dateFormat.format(dateMilli);
    }
}
