/*
 * Binds the chart screen's views and colours onto a MessageGraphActivity: each of the four views
 * is looked up by id in the given root view and cast to its widget type, then the two line colours
 * are resolved from the root view's context. All of this work happens in the constructor.
 */
package ru.torsalia.doggy;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.flexbox.FlexboxLayout;

import androidx.core.content.ContextCompat;
import butterknife.internal.Utils;

public class MessageGraphActivity_ViewBinding implements Unbinder {
    public MessageGraphActivity_ViewBinding(MessageGraphActivity target, View source) {
        super();
        // findRequiredView throws if the id is absent from source, and castView throws if the
        // found view is not of the given class; the quoted text only names the field in that
        // error.
        target.cardMembers = Utils.castView(Utils.findRequiredView(source, R.id.card_chart_members, "field 'cardMembers'"), R.id.card_chart_members, "field 'cardMembers'", CardView.class);
        target.chartMessages = Utils.castView(Utils.findRequiredView(source, R.id.chart_messages, "field 'chartMessages'"), R.id.chart_messages, "field 'chartMessages'", LineChart.class);
        target.chartMembers = Utils.castView(Utils.findRequiredView(source, R.id.chart_members, "field 'chartMembers'"), R.id.chart_members, "field 'chartMembers'", PieChart.class);
        target.chatLegend = Utils.castView(Utils.findRequiredView(source, R.id.chart_legend, "field 'chatLegend'"), R.id.chart_legend, "field 'chatLegend'", FlexboxLayout.class);
        Context context = source.getContext();
        target.blueColor = ContextCompat.getColor(context, R.color.graph_line_blue);
        target.pinkColor = ContextCompat.getColor(context, R.color.graph_line_pink);
    }

    @Override public void unbind() {
    }
}
