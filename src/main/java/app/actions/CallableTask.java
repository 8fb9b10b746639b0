/*
 * Wraps one of three blocking jobs in a Callable so it can be run on a worker thread, chosen by
 * type: send an API request and return the body text, run a raw HTTP request, or read a file.
 */
package app.actions;

import java.io.File;
import java.util.concurrent.Callable;

import app.api.ApiRequest;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.AppContext;

/**
 * Target is cast per type: an ApiRequest for 0, an okhttp3.Request for 1, and a File otherwise.
 */
public final class CallableTask implements Callable {
    public final int type;
    public final Object target;

    public CallableTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object call() throws Exception {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                // runs the API request synchronously and returns the response body
                okhttp3.Request request = ((ApiRequest) target).buildRequest();
                // execute() blocks the calling thread until the response arrives, and string()
                // reads the whole body into memory before returning.
                return AppContext.httpClient.newCall(request).execute().body().string();
            }
            case 1:
                // Hands the prepared request to DisplayUtils.execute and returns whatever it
                // returns.
                return DisplayUtils.execute((okhttp3.Request) target);
            default:
                // Every type other than 0 and 1 reads a file, so a wrong type code leads to a
                // ClassCastException here.
                return DisplayUtils.readFile((File) target);
        }
    }
}
