// Library code that R8 merged into app.actions.ScreenTaskRunnable (kinds 0 to 10): Room's multi-instance
// invalidation callback and TransactionExecutor, datatransport's JobInfoSchedulerService, and ExoPlayer
// listener, message, surface and renderer-event dispatch. Nothing in the app creates those kinds; the
// libraries serve them. Kind 20, the app's ID3 tagging of a downloaded track, is in ScreenTaskRunnable. This file
// stays out of the build.
package androidx.room;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import analytics.EventCollector;
import events.RunnableWrapper;
import player.PlayerImpl;
import analytics.PeriodRecord;
import audio.AudioEventListener;
import checks.Checks;
import collection.MapIterator;
import frames.FrameHandler;
import frames.FrameTask;
import headers.AudioHeader;
import media.player.core.Format2;
import player.ListenerInvocation;
import player.ListenerNotifier;
import player.MessageDeliveryException;
import player.PlaybackWorker;
import player.PlayerControl;
import player.PlayerEvents;
import player.QueuedMessage;
import render.SurfaceBridge;
import support.Preconditions;
import tags.AudioFile;
import tags.TagSet;
import util.ListenerEntry;
import video.VideoEventListener;
import wrappers.CardViewWrapper;

/**
 * Runs one of eleven tasks picked by a. The types of b and c depend on the kind and each branch
 * casts them, so a kind paired with the wrong objects fails with ClassCastException. A kind
 * outside 0 to 10 does nothing.
 */
final class u_2LibraryParts implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    @Override
    public final void run() {
        AudioFile audioFile;
        int kind = this.a;
        boolean hasHeader = true;
        Object obj = null;
        switch (kind) {
            case 0:
                // Kind 0: c holds the changed table names and client.b holds the tracker. The
                // names are copied first, so each wrapper gets an array that is separate from the
                // caller's.
                x_2 client = (x_2) this.b;
                String[] strArr = (String[]) this.c;
                Checks.checkParameter("this$0", client);
                Checks.checkParameter("$tables", strArr);
                r_2 tracker = client.b;
                String[] copyOf = Arrays.copyOf(strArr, strArr.length);
                tracker.getClass();
                Checks.checkParameter("tables", copyOf);
                // The walk runs while holding the lock on tracker.k, so entries cannot be added or
                // removed partway through. The method returns from inside the loop once the
                // iterator runs out.
                synchronized (tracker.k) {
                    Iterator it = tracker.k.iterator();
                    while (true) {
                        MapIterator mapIterator = (MapIterator) it;
                        if (!mapIterator.hasNext()) {
                            return;
                        }
                        Map.Entry entry = (Map.Entry) mapIterator.next();
                        Checks.checkValue("(observer, wrapper)", entry);
                        o_2 observer = (o_2) entry.getKey();
                        p_2 wrapper = (p_2) entry.getValue();
                        // Only entries whose observer's a() is false pass the tables to their
                        // wrapper's b.
                        if (!observer.a()) {
                            wrapper.b(copyOf);
                        }
                    }
                }
            case 1:
                Runnable runnable = (Runnable) this.b;
                // Kind 1: the finally block makes the executor's a() run whether the command
                // returns or throws.
                q0_2 serialExecutor = (q0_2) this.c;
                Checks.checkParameter("$command", runnable);
                Checks.checkParameter("this$0", serialExecutor);
                try {
                    runnable.run();
                } finally {
                    serialExecutor.a();
                }
                return;
            case 2:
                // Kind 2: jobFinished with wantsReschedule false tells JobScheduler that the job
                // is complete and must not be retried.
                JobService jobService = (JobInfoSchedulerService) this.b;
                JobParameters jobParameters = (JobParameters) this.c;
                int jobInit = JobInfoSchedulerService.a;
                jobService.jobFinished(jobParameters, false);
                return;
            case 3:
                // Kind 3 passes the listener list and the invocation on to
                // ListenerNotifier.invokeAll.
                ListenerNotifier.invokeAll((CopyOnWriteArrayList) this.b, (ListenerInvocation) this.c);
                return;
            case 4:
                PlaybackWorker worker = (PlaybackWorker) this.b;
                QueuedMessage queuedMessage = (QueuedMessage) this.c;
                worker.getClass();
                try {
                    // Lets the compiler accept the catch below.
                    if (false) {
                        throw (MessageDeliveryException) null;
                    }
                    // Kind 4: a MessageDeliveryException is logged and then rethrown inside a
                    // RuntimeException, because run() cannot declare a checked exception.
                    PlaybackWorker.deliverMessage(queuedMessage);
                    return;
                } catch (MessageDeliveryException e) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            case 5:
                ((AudioEventListener) ((CardViewWrapper) this.b).target).onInputFormatChanged((Format2) this.c);
                return;
            case 6:
                SurfaceBridge bridge = (SurfaceBridge) this.b;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.c;
                // Kind 6: the old texture and surface are kept aside and released only after the
                // player has been moved to the new Surface built from c. With no player attached,
                // only the bridge's fields change.
                SurfaceTexture surfaceTexture2 = bridge.texture;
                Surface surface = bridge.surface;
                bridge.texture = surfaceTexture;
                bridge.surface = new Surface(surfaceTexture);
                PlayerControl control = bridge.player;
                if (control != null) {
                    PlayerImpl playerImpl = (PlayerImpl) control;
                    // Before each call, verifyThread checks which thread is running. The old
                    // surface holder is then cleared, the new surface is set as video output, and
                    // the size is reported as -1 by -1.
                    playerImpl.verifyThread();
                    playerImpl.removeSurfaceCallbacks();
                    playerImpl.verifyThread();
                    playerImpl.setSurfaceHolder(null);
                    Surface surface2 = bridge.surface;
                    playerImpl.setVideoOutput(surface2, false);
                    playerImpl.notifySurfaceSizeChanged(-1, -1);
                }
                // On the first switch the bridge may hold no texture or surface, so each release
                // is guarded by a null check.
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            case 7:
                ((FrameHandler) this.b).handle((FrameTask) this.c);
                return;
            case 8:
                ListenerEntry listenerEntry = (ListenerEntry) this.b;
                PlayerEvents playerEvents = (PlayerEvents) this.c;
                // Kind 8 is skipped when the entry is cancelled. Otherwise the current period
                // becomes the last history item, or null when the history is empty, since obj
                // starts as null.
                if (!listenerEntry.cancelled) {
                    playerEvents.getClass();
                    EventCollector collector = (EventCollector) listenerEntry.session;
                    ArrayList arrayList = (ArrayList) collector.history.items;
                    if (!arrayList.isEmpty()) {
                        obj = arrayList.get(arrayList.size() - 1);
                    }
                    collector.setCurrentPeriod((PeriodRecord) obj);
                    Iterator it2 = collector.listeners.iterator();
                    if (it2.hasNext()) {
                        Preconditions.check(it2.next());
                        throw null;
                    }
                }
                return;
            case 9:
                ((VideoEventListener) ((RunnableWrapper) this.b).target).onInputFormatChanged((Format2) this.c);
                return;
            case 10:
                ((VideoEventListener) ((RunnableWrapper) this.b).target).onFirstFrameRendered((Surface) this.c);
                return;
        }
    }
}
