/*
 * A class with two shapes that share the same two fields. Built from a ConfigHolder, it is an
 * in-memory map of events keyed by id (mode 2) or code (other modes), and onEvent fills it. Built
 * from a PrefixedKeyBuilder, the fields hold that builder and an EventStore instead. The
 * four-argument constructor picks the store's listener from a type code.
 */
package app.registry;

import config.ConfigHolder;

import event.LogEvent;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.ConcurrentMap;

import resource.MetadataReader;
import resource.ResourceOpener;

import store.EventStore;

public final class KeyedRegistry implements EventRegistry, EventListener {
    public final Object map;
    public final Object keySelector;

    public KeyedRegistry(ConfigHolder configHolder) {
        map = new ConcurrentHashMap();
        keySelector = configHolder;
    }

    /**
     * Needs the ConfigHolder shape; with the store shape the casts fail.
     */
    @Override
    public final void onEvent(LogEvent logEvent) {
        Object obj;
        ConcurrentMap concurrentMap = (ConcurrentMap) map;
        switch (((ConfigHolder) (InsetLayer) keySelector).mode) {
            case 2:
                obj = logEvent.id;
                break;
            default:
                obj = logEvent.code;
                break;
        }
        // An event with the same key replaces the previous one.
        concurrentMap.put(obj, logEvent);
    }

    public KeyedRegistry(PrefixedKeyBuilder prefixedKeyBuilder, ResourceOpener resourceOpener, MetadataReader metadataReader, int type) {
        // Type 1 gives a code-keyed registry, type 2 an id-keyed one, and any other value an
        // EventRouter that splits events between both.
        this(prefixedKeyBuilder, new EventStore(resourceOpener, metadataReader, type == 1 ? new KeyedRegistry(new ConfigHolder(3)) : type == 2 ? new KeyedRegistry(new ConfigHolder(2)) : new EventRouter()));
    }

    public KeyedRegistry(PrefixedKeyBuilder prefixedKeyBuilder, EventStore eventStore) {
        this.map = prefixedKeyBuilder;
        this.keySelector = eventStore;
    }
}
