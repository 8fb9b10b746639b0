/*
 * Callback that receives one LogEvent at a time.
 */
package app.registry;

import event.LogEvent;

public interface EventListener {
    void onEvent(LogEvent logEvent);
}
