/*
 * Copies each checkbox change from a multi-choice dialog into a boolean array shared with the code
 * that opened the dialog, which reads the final choices from that same array.
 */
package app.actions;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int type;
    /**
     * Held by reference; its length must cover every item index the dialog can report.
     */
    public final boolean[] checked;

    public MultiChoiceListener(boolean[] checked, int type) {
        this.type = type;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        int i = this.type;
        boolean[] checked = this.checked;
        switch (i) {
            case 0:
                // Both type values do the same thing: store the new state at the tapped item's
                // index.
                checked[which] = isChecked;
                break;
            default:
                checked[which] = isChecked;
                break;
        }
    }
}
