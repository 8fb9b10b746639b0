/*
 * Drives the photo map's loading progress and marker clustering from runnables chosen by action.
 * Action 0 ends a load by resetting and hiding the FAB progress and then reclustering. Action 1
 * only reclusters. Any other action advances the progress by one step.
 */
package ru.torsalia.doggy;

import android.view.View;

public final class PhotoMapTask implements Runnable {

    public final int action;
    public final PhotoMapActivity activity;
    public PhotoMapTask(PhotoMapActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final PhotoMapActivity activity = this.activity;

                // The progress is reset before it is hidden, so a later load starts from an empty
                // bar.
                activity.fabProgress.setProgress(0);
                // The FAB progress turns INVISIBLE, keeps its layout space and restarts from 0 next
                // time.
                activity.fabProgress.setVisibility(View.INVISIBLE);
                activity.clusterManager.cluster();
                return;
            }
            case 1: {
                final PhotoMapActivity activity = this.activity;
                activity.clusterManager.cluster();
                return;
            }
            default: {
                final PhotoMapActivity activity = this.activity;

                // Each run adds exactly 1, so the bar's maximum must equal the number of runs
                // expected.
                activity.fabProgress.incrementProgressBy(1);
                return;
            }
        }
    }
}
