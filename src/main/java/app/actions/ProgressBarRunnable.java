package app.actions;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements io.reactivex.functions.Action {
    public final int type;
    public final ContentLoadingProgressBar bar;

    public ProgressBarRunnable(ContentLoadingProgressBar contentLoadingProgressBar, int i) {
        this.type = i;
        this.bar = contentLoadingProgressBar;
    }

    @Override
    public final void run() {
        ContentLoadingProgressBar contentLoadingProgressBar = this.bar;
        switch (this.type) {
            case 0:
                contentLoadingProgressBar.hide();
                return;
            default:
                contentLoadingProgressBar.hide();
                return;
        }
    }
}
