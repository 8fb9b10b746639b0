/*
 * Loops the start screen's summary text through fade-out, text change and fade-in. Actions chain
 * each other: 0 fades out over 500 ms and runs 1, 1 picks a random summary and fades in over 500
 * ms and runs 2, and 2 waits 2000 ms and starts 0 again. One full cycle therefore takes about 3000
 * ms. The loop stops only when the activity is destroyed.
 */
package ru.torsalia.doggy;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Random;

public final class SummaryAnimator implements Runnable {
    public final  int    action;
    public final  StartActivity activity;

    public SummaryAnimator(StartActivity activity, int action) {
        this.action   = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch ( this.action ) {
            case 0: {
                final StartActivity activity = this.activity;

                activity.summary.animate().alpha(0.0F).withLayer().setDuration(500L).withEndAction(new SummaryAnimator(activity, 1));
                return;
            }
            case 1: {
                StartActivity activity = this.activity;

                TextView summary = activity.summary;
                String[] textArray = StartActivity.summaries;
                Random random = StartActivity.random;
                // Uses the shared random source to pick an index from 0 to length−1, so the same
                // text can come up twice in a row.
                summary.setText(textArray[random.nextInt(textArray.length)]);

                activity.summary.animate().alpha(1.0F).withLayer().setDuration(500L).withEndAction(new SummaryAnimator(activity, 2));
                return;
            }
            default: {
                StartActivity activity = this.activity;

                // Checking for destruction is the only thing that ends the loop; without it the
                // loop would keep posting to the main looper after the activity is gone.
                if(!activity.isDestroyed()) {
                    (new Handler(Looper.getMainLooper())).postDelayed(new SummaryAnimator(activity, 0), 2000L);
                }
            }
        }
    }
}
