/*
 * Records an uncaught exception in the app preferences so the next start can see it, then hands
 * the exception to the handler that was installed before this one.
 */
package app.actions;

import ru.torsalia.doggy.AppContext;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previousHandler;
    public CrashReportHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        Thread.UncaughtExceptionHandler previous = this.previousHandler;
        // UndeliverableException, InterruptedException: dropped entirely. Neither recorded nor
        // forwarded.
        if (!(e instanceof io.reactivex.exceptions.UndeliverableException)) {
            if (!(e instanceof InterruptedException)) {
                // Remember the crash so it can be reported on the next start
                AppContext.preferences.edit()
                        .putBoolean("crashed", true)
                        .putString("crashed_msg", e.toString())
                        .commit();
                // With no previous handler the exception stops here after being recorded.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        }
    }
}
