package app.loader;

import java.util.Collections;
import java.util.HashSet;

import ru.torsalia.doggy.AppContext;

/** Settings of the message statistics kept in memory. */
public final class Prefs {

    /** Words the statistics leave out, lower case; saved under the "msg_ignore_list" preference. */
    public static final HashSet<String> ignoredWords = new HashSet<>(AppContext.preferences == null
            ? Collections.<String>emptySet()
            : AppContext.preferences.getStringSet("msg_ignore_list", Collections.<String>emptySet()));

    private Prefs() {
    }
}
