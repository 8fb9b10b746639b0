package ru.torsalia.doggy;

import android.view.View;

/**
 * The two clicks bound by MessageStatsActivity_ViewBinding: 0 the download icon
 * (createDownloadDialog), 1 the expand icon of the members card (onExpandClick).
 */
public final class MessageStatsClickListener implements View.OnClickListener {
    public final MessageStatsActivity target;
    public final int index;

    public MessageStatsClickListener(MessageStatsActivity target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            target.createDownloadDialog();
        } else {
            target.onExpandClick();
        }
    }
}
