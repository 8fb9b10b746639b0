package app.model;

import java.util.ArrayList;

/**
 * The clients the sign-in can present itself as; the first one is the default. The list has a
 * single entry, whose id and secret the sign-in server (the stand-in in stubs/) does not check.
 */
public final class Clients {
    public static final ArrayList list = new ArrayList();

    static {
        list.add(new ClientInfo("Android", "0", ""));
    }

    private Clients() {
    }
}
