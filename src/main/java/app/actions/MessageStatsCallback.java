/*
 * Handles the two outcomes of loading a message total for the statistics screen. Type 0 receives
 * the total, stores it and starts loading messages with the given completion action, while any
 * other type receives the error and either retries in small batches or shows it.
 */
package app.actions;

import ru.torsalia.doggy.MessageStatsActivity;
import app.loader.DisplayUtils;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class MessageStatsCallback implements Consumer {
    public final int type;
    public final MessageStatsActivity activity;
    /**
     * Passed unchanged to loadMessages in both branches, so the same completion runs after a first
     * load or a retry.
     */
    public final Action callback;

    public MessageStatsCallback(MessageStatsActivity activity, Action callback, int type) {
        this.type = type;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        switch (this.type) {
            case 0: {
                MessageStatsActivity activity = this.activity;
                Action callback = this.callback;
                // The value must be an Integer; it is stored before loading starts so later
                // progress has a total to measure against.
                activity.stats.total = (Integer) value;
                activity.setProgressVisible(true);
                // Passes false for the first load; the error branch calls again with true for the
                // small-batch retry.
                activity.loadMessages(false, callback);
                break;
            }
            default: {
                // Any type other than 0 treats the value as a Throwable.
                Throwable error = (Throwable) value;
                MessageStatsActivity activity = this.activity;
                // the server refused a large response, so retry with small batches
                if (error.getMessage() != null && error.getMessage().contains("response size is too big")) {
                    DisplayUtils.showToast(activity, "Размер ответа слишком большой, пробуем грузить маленькими пачками");
                    activity.loadMessages(true, this.callback);
                } else {
                    // Every other error, including one with a null message, is shown to the user
                    // and no retry happens.
                    DisplayUtils.showError(activity, error);
                }
                break;
            }
        }
    }
}
