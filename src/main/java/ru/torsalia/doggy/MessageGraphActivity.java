/*
 * Draws a conversation's statistics as charts from lists left in DataHolder's map under "days" and
 * "members". onCreate sorts the day counts into a line chart of messages per day, then decides
 * from the "peer_id" extra whether the conversation is a chat. Only for a chat does it call
 * showMembers, which builds a pie of each member's count and a legend in which every label matches
 * its slice's colour.
 */
package ru.torsalia.doggy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.flexbox.FlexboxLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.actions.BaseActivity;
import app.actions.DateAxisFormatter;
import app.actions.MarkerInfoView;
import app.adapter.WordColorAdapter;
import app.model.WordCount;

import data.DataHolder;

/**
 * The graphs of a conversation's statistics (handed over in DataHolder under "days" and
 * "members"): messages per day as a line (blue, with pink dots), and in a chat the members'
 * shares as a pie with its legend.
 */
public class MessageGraphActivity extends BaseActivity {
    public CardView cardMembers;
    public LineChart chartMessages;
    public PieChart chartMembers;
    public FlexboxLayout chatLegend;
    public int blueColor, pinkColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_graph);
        getSupportActionBar().setTitle(R.string.graphs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list is copied before sorting, so the list held in DataHolder keeps its own order.
        List<WordCount> days = new ArrayList<>((List<WordCount>) DataHolder.map.get("days"));
        // Day keys are Long values; sorting them ascending makes the line join its points in time
        // order.
        Collections.sort(days, (a, b) -> Long.compare((Long) a.key, (Long) b.key));
        ArrayList<Entry> entries = new ArrayList<>();
        // Each point takes the day key as x and the message count as y: a key of 19000 with a
        // count of 42 becomes the point (19000, 42).
        for (WordCount day : days) entries.add(new Entry((Long) day.key, (Integer) day.count));
        LineDataSet messages = new LineDataSet(entries, getString(R.string.graph_messages));
        messages.setColor(blueColor);
        messages.setCircleColor(pinkColor);
        // The x axis turns the day keys into dates in the default date format.
        chartMessages.getXAxis().setValueFormatter(new DateAxisFormatter(DateFormat.getDateInstance()));
        chartMessages.setMarker(new MarkerInfoView(this));
        chartMessages.setData(new LineData(messages));

        // A peer id at or above CHAT_BASE marks a chat; any other peer hides the members card and
        // draws no pie.
        boolean chat = getIntent().getIntExtra("peer_id", 0) >= MessageStatsActivity.CHAT_BASE;
        cardMembers.setVisibility(chat ? View.VISIBLE : View.GONE);
        if (chat) showMembers((List<WordCount>) DataHolder.map.get("members"));
    }

    /** The members' pie and its legend: a coloured name for each slice. */
    public void showMembers(List<WordCount> members) {
        WordColorAdapter names = new WordColorAdapter(this, new ArrayList());
        int[] palette = getResources().getIntArray(R.array.graph_colors);
        ArrayList<PieEntry> slices = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            WordCount member = members.get(i);
            slices.add(new PieEntry((Integer) member.count, names.getLabel(member)));
            // Colours cycle by index: with a palette of 5, the sixth member (index 5) gets
            // palette[0] again, and its legend label below uses the same colour.
            colors.add(palette[i % palette.length]);
            TextView label = new TextView(this);
            label.setText(names.getLabel(member));
            label.setTextColor(palette[i % palette.length]);
            // The 24 px right padding keeps neighbouring legend labels apart.
            label.setPadding(0, 0, 24, 0);
            chatLegend.addView(label);
        }
        PieDataSet set = new PieDataSet(slices, getString(R.string.members));
        // The colour list follows slice order, so slice i is drawn in colors.get(i).
        set.setColors(colors);
        chartMembers.setData(new PieData(set));
    }
}
