package app.views;

import android.widget.ImageButton;

import app.actions.ActionClickListener;
import app.widget.KeyValueView;
import ru.torsalia.doggy.RequestsActivity;

/** A parameter row of the API console with a button that removes it (ActionClickListener kind 3). */
public final class RequestView extends KeyValueView {
    public final ImageButton removeButton;

    public RequestView(RequestsActivity activity) {
        super(activity);
        removeButton = new ImageButton(activity);
        removeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        removeButton.setBackground(null);
        removeButton.setOnClickListener(new ActionClickListener(3, activity, this));
        addView(removeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
