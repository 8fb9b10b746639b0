package data;

import java.util.HashMap;
import java.util.Map;

/**
 * Values one screen leaves for the next that are too large for an Intent ("audios" for the
 * player service, "photos" for the cluster and photo viewer screens).
 */
public final class DataHolder {

    public static final Map<String, Object> map = new HashMap<>();

    private DataHolder() {
    }

    /** The photo list the viewer pages through. */
    public static Object get() {
        return map.get("photos");
    }
}
