/*
 * Forwards debounced clicks to PhotoMapActivity, passing the clicked view: kind 0 calls
 * onFabClick, and any other kind calls onSearchBarClick. The DebouncingOnClickListener base
 * decides when doClick runs.
 */
package app.actions;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import ru.torsalia.doggy.PhotoMapActivity;

public final class PhotoMapClickListener extends DebouncingOnClickListener {
    public final PhotoMapActivity activity;
    public final int kind;

    public PhotoMapClickListener(PhotoMapActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
        int i = kind;
        PhotoMapActivity mapActivity = activity;
        switch (i) {
            case 0: {
                mapActivity.onFabClick(v);
                break;
            }
            default: {
                mapActivity.onSearchBarClick(v);
                break;
            }
        }
    }
}
