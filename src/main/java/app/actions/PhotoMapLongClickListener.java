/*
 * Passes a long click to PhotoMapActivity.onFabLongClick and returns its result, which tells
 * Android whether the long click was consumed.
 */
package app.actions;

import android.view.View;

import ru.torsalia.doggy.PhotoMapActivity;

public final class PhotoMapLongClickListener implements View.OnLongClickListener {
    public final PhotoMapActivity activity;

    public PhotoMapLongClickListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        PhotoMapActivity mapActivity = activity;
        return mapActivity.onFabLongClick(v);
    }
}
