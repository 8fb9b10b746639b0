/*
 * Click handler that opens its stored url through the statistics activity. Every kind does the
 * same thing.
 */
package app.actions;

import android.view.View;

import ru.torsalia.doggy.MessageStatsActivity;

public final class TextClickListener implements View.OnClickListener {
    public final int kind;
    public final MessageStatsActivity owner;
    public final String url;

    public TextClickListener(MessageStatsActivity owner, String url, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.url = url;
    }
    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        String url = this.url;
        MessageStatsActivity owner = this.owner;
        // Both branches make the same call, so kind does not affect the result.
        switch (kind) {
            case 0:
                owner.openUrl(url);
                break;
            default:
                owner.openUrl(url);
                break;
        }
    }
}
