/*
 * Holds a reference to a MessageStatsActivity and has no other state or behavior.
 */
package app.actions;

import ru.torsalia.doggy.MessageStatsActivity;

public final class MessageStatsHolder {
    public final MessageStatsActivity activity;

    public MessageStatsHolder(MessageStatsActivity activity) {
        this.activity = activity;
    }
}
