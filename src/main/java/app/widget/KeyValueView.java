/*
 * Builds one horizontal row of two single-line fields: a key field that can offer suggestions and
 * a free-text value field. Callers take the key field itself and the value as a plain string.
 */
package app.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import ru.torsalia.doggy.R;

/**
 * A row of two fields, a key (with suggestions) and its value: one parameter of the API console's
 * request.
 */
public class KeyValueView extends LinearLayout {
    public final AutoCompleteTextView keyView;
    public final EditText valueView;

    public KeyValueView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        keyView = new AutoCompleteTextView(context);
        keyView.setHint(R.string.param_key);
        keyView.setSingleLine();
        valueView = new EditText(context);
        valueView.setHint(R.string.param_value);
        valueView.setSingleLine();
        // A zero width with weight 1 on both fields makes them share the row's width equally,
        // whatever their text.
        addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Returns the field itself, not its text, unlike getValue.
     */
    public final AutoCompleteTextView getKey() {
        return keyView;
    }

    /**
     * Reads the text anew on each call; an empty field gives an empty string.
     */
    public final String getValue() {
        return valueView.getText().toString();
    }
}
