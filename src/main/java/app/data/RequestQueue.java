package app.data;

import java.util.ArrayList;

/**
 * The sign-in requests that wait for a code; ResultHandler kind 17 reads it when a code is asked.
 */
public final class RequestQueue {

    public static final ArrayList requests = new ArrayList();

    private RequestQueue() {
    }
}
