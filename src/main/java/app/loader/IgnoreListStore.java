package app.loader;

import java.util.HashSet;

/** IgnoreListTextWatcher's name for the ignored-words set: the same set as Prefs.ignoredWords. */
public final class IgnoreListStore {
    public static final HashSet<String> ignoredWords = Prefs.ignoredWords;

    private IgnoreListStore() {
    }
}
