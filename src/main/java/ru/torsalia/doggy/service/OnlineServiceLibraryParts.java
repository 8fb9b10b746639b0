/*
 * Library code, not the app's: RxJava's Observable.interval, subscribeOn and observeOn (with their
 * argument checks), which R8 inlined into OnlineService.onStartCommand in the first commit.
 * OnlineService now makes those library calls; this copy stays out of the build.
 */
package ru.torsalia.doggy.service;

final class OnlineServiceLibraryParts {
    void onStartCommand() {
            // ticks every 30 seconds, starting immediately
            TimeUnit unit = TimeUnit.SECONDS;
            TaskScheduler timerScheduler = SchedulerHolder.timerScheduler;
            if (unit == null) {
                throw new NullPointerException("unit is null");
            }
            if (timerScheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            // Zero initial delay and a 30 second period, with Math.max clamping both at zero.
            // Ticks come from the timer scheduler; the work runs and is observed on the work
            // scheduler.
            IntervalOperator interval = new IntervalOperator(Math.max(0L, 0L), Math.max(0L, 30L), unit, timerScheduler);
            TaskScheduler workScheduler = SchedulerHolder.workScheduler;
            if (workScheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            ScheduledOperator scheduled = new ScheduledOperator(interval, workScheduler, 2);
            int bufferSize = FlowDefaults.BUFFER_SIZE;
            CommonHelpers.verifyPositive(bufferSize, "bufferSize");
            EventStream stream = new ObserveOperator(scheduled, workScheduler, bufferSize);
            ActionCallback onTick = new ActionCallback(7, this, token);
            PrintStream err = System.err;
            Objects.requireNonNull(err);
            // Errors from the stream are printed to System.err.
            subscription = (CallbackObserver) stream.subscribe(onTick, new ErrorPrinter(18, err));
    }
}
