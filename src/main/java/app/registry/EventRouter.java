/*
 * Listener that files each LogEvent into one of two keyed maps. The event's id picks the target:
 * an id of "001" selects primaryRegistry, which stores events by code, and any other id selects
 * secondaryRegistry, which stores them by id.
 */
package app.registry;

import config.ConfigHolder;

import event.LogEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;

public final class EventRouter implements EventListener {
    /**
     * Mode 3 keys events by code and mode 2 by id, as the switches in onEvent show.
     */
    public final KeyedRegistry primaryRegistry = new KeyedRegistry(new ConfigHolder(3));
    public final KeyedRegistry secondaryRegistry = new KeyedRegistry(new ConfigHolder(2));

    @Override
    public final void onEvent(LogEvent logEvent) {
        KeyedRegistry keyedRegistry = this.secondaryRegistry;
        Object obj;
        switch (((ConfigHolder) (InsetLayer) keyedRegistry.keySelector).mode) {
            case 2:
                obj = logEvent.id;
                break;
            default:
                obj = logEvent.code;
                break;
        }
        // events whose key is "001" go to the primary registry
        if (((String) obj).equals("001")) {
            keyedRegistry = this.primaryRegistry;
        }
        Map map = (ConcurrentMap) keyedRegistry.map;
        Object obj2;
        // The key is recomputed with the chosen registry's own mode. For example, an event with id
        // "001" and code "X" is stored in primaryRegistry under "X". The routing key must be a
        // non-null String.
        switch (((ConfigHolder) (InsetLayer) keyedRegistry.keySelector).mode) {
            case 2:
                obj2 = logEvent.id;
                break;
            default:
                obj2 = logEvent.code;
                break;
        }
        // A later event with the same key replaces the earlier one, and a null key makes the
        // ConcurrentHashMap throw.
        map.put(obj2, logEvent);
    }
}
