/*
 * Extends the dialog list adapter so each row also shows a per-conversation processing counter,
 * taken from a MessageStats list at the same position. The parent binds the row first. This
 * adapter then recolors the name and summary and replaces the summary with "processed / total". It
 * shows a progress indicator while processing is incomplete, and a cloud icon once it is finished
 * with at least one item processed.
 */
package ru.torsalia.doggy.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.util.MessageStats;

import app.adapter.UserViewHolder;

public class MessageStatsAdapter extends DialogsAdapter {

    public ArrayList<MessageStats> analyzers;

    public MessageStatsAdapter(Context context, ArrayList<User> users, ArrayList<Message> messages, ArrayList<MessageStats> analyzers) {
        super(context, users, messages);
        this.analyzers = analyzers;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // position indexes analyzers in parallel with the lists given to the parent, so a shorter
        // analyzers list makes get throw.
        final MessageStats stats = this.analyzers.get(position);
        holder.fullName.setTextColor(this.primaryColor);
        holder.summary.setTextColor(this.secondaryColor);
        holder.summary.setText(String.format(Locale.getDefault(), "%,d / %,d", stats.processed, stats.total));
        // Both icons are hidden on every bind so a recycled holder drops the previous row's state.
        // For example, 0 / 0 leaves progress and cloud both hidden, while 5 / 5 shows the cloud.
        holder.cloud.setVisibility(View.GONE);
        holder.onlineIcon.setVisibility(View.GONE);
        if (stats.processed < stats.total) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);

            if (stats.processed > 0) {
                holder.cloud.setVisibility(View.VISIBLE);
            }
        }
    }
}
