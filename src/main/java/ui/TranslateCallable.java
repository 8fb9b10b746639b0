package ui;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The translation of a text (LyricsActivity's translate item; kind 1). The translation service the
 * first commit called is not in it, so the call fails with an error, which the screen shows.
 */
public final class TranslateCallable implements Callable<String> {
    public final String text;
    public final int kind;

    public TranslateCallable(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public String call() throws IOException {
        throw new IOException("No translation service");
    }
}
