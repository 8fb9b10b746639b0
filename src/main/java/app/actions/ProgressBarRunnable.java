/*
 * RxJava Action that hides a ContentLoadingProgressBar when a stream finishes, doing the same for
 * every type value.
 */
package app.actions;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements io.reactivex.functions.Action {
    public final int type;
    public final ContentLoadingProgressBar bar;

    public ProgressBarRunnable(ContentLoadingProgressBar bar, int type) {
        this.type = type;
        this.bar = bar;
    }

    @Override
    public final void run() {
        ContentLoadingProgressBar contentLoadingProgressBar = this.bar;
        switch (this.type) {
            case 0:
                // hide() may wait briefly if the bar was only just shown, so the bar does not
                // flicker.
                contentLoadingProgressBar.hide();
                return;
            default:
                contentLoadingProgressBar.hide();
                return;
        }
    }
}
