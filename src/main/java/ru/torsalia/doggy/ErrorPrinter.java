package ru.torsalia.doggy;

import java.io.PrintStream;

import io.reactivex.functions.Consumer;

/**
 * An error sink of a stream: prints the error to the given stream (kind 18: OnlineService's
 * keep-alive ticks).
 */
public final class ErrorPrinter implements Consumer<Throwable> {
    public final int kind;
    public final PrintStream stream;

    public ErrorPrinter(int kind, PrintStream stream) {
        this.kind = kind;
        this.stream = stream;
    }

    @Override
    public void accept(Throwable error) {
        stream.println(error);
    }
}
