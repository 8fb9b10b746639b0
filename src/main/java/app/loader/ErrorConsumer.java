package app.loader;

import io.reactivex.functions.Consumer;

/**
 * Error end of a background step whose failure leaves the screen as it is (kind 2: a video
 * quality's size estimate): the error is only logged.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
    }
}
