/*
 * Lists live events, each tied to a user, reusing the UserAdapter row: the user part is bound by
 * the base class and then the event text and short time overwrite the summary and time fields. The
 * events list, not the data given to the constructor, decides how many rows there are and which
 * user each row shows.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import ru.torsalia.doggy.api.model.LongPollEvent;
import ru.torsalia.doggy.api.model.User;

public final class LongPollEventAdapter extends UserAdapter {
    /**
     * Filled from outside; row count and getItem both read it.
     */
    public final ArrayList<LongPollEvent> events = new ArrayList<>();
    public final DateFormat timeFormat;

    public LongPollEventAdapter(Context context, ArrayList<User> data) {
        super(context, data);
        // Short time style in the default locale, such as hours and minutes.
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    }


    @Override
    public final void bindView(UserViewHolder holder, int position) {
        // Base binding runs first so the event fields below override what it set.
        super.bindView(holder, position);

        LongPollEvent event = events.get(position);
        holder.lastSeen.setVisibility(View.GONE);
        holder.onlineIcon.setVisibility(View.GONE);
        holder.onlineSecondIcon.setVisibility(View.GONE);

        // Lets longer event text wrap over up to three lines instead of one.
        holder.summary.setMaxLines(3);
        holder.summary.setSingleLine(false);
        holder.summary.setText(event.text);

        // The event time is taken as milliseconds since the epoch.
        Date date = new Date(event.time);
        String text = timeFormat.format(date);
        holder.timeText.setText(text);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((UserViewHolder) holder, position);
    }

    @Override
    public final Object getItem(int position) {
        return events.get(position).user;
    }

    @Override
    public final int getItemCount() {
        return events.size();
    }
}
