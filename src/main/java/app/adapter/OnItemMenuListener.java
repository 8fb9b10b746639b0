package app.adapter;

import android.view.View;

/**
 * Receives the click on a row's overflow (⋮) icon; set as an adapter's
 * {@link ItemListAdapter#menuListener}.
 */
public interface OnItemMenuListener {
    /** view is the overflow icon (an anchor for a popup menu); position is the row's. */
    void onOverflowClick(View view, int position);
}
