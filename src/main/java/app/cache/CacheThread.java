/*
 * Runs one of two background jobs, fixed by which constructor built the thread. The queue and
 * target fields hold different types per mode and are cast back in run, so each constructor's
 * pairing must stay in step with the switch there. Mode 0 runs once and ends, while mode 1 loops
 * until interrupted or until a call inside the loop throws.
 */
package app.cache;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.ReferenceQueue;

import c8.a_2;
import i6.o_2;
import y5.c_2;

// Mode 1 drains a reference queue and reports collected entries to a handler;
// mode 0 initializes a disk cache once and then signals the waiting caller.
@SuppressWarnings("unchecked")
public final class CacheThread extends Thread {
    
    public final int mode;
    public final Object queue;
    public final Object target;

    public CacheThread(ReferenceQueue referenceQueue, c_2 handler) {
      this.mode = 1;
      this.queue = referenceQueue;
      this.target = handler;
      // As a daemon, this polling thread does not keep the process alive on its own.
      setDaemon(true);
      setName("Picasso-refQueue");
    }
    
    public CacheThread(DiskCache cache, ConditionVariable conditionVariable) {
      super("SimpleCache.initialize()");
      mode = 0;
      target = cache;
      queue = conditionVariable;
    }
    
    @Override
  public void run() {
  switch (mode) {
    case 0: 
        // The cache's monitor is held for the whole initialization, so code synchronized on the
        // cache waits until it finishes. The waiting caller is released first and does not block
        // on the initialization itself.
        synchronized (target) {
          ((ConditionVariable) queue).open();
          DiskCache.initialize((DiskCache) target);
        }
        break;
    default:
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
      try {
        while (true) {
          // The one-second timeout makes remove return null when nothing was collected, and the
          // loop then polls again.
          a_2 pair = (a_2) ((ReferenceQueue) queue).remove(1000L);
          Message message = ((Handler) target).obtainMessage();
          if (pair != null) {
            // Collected entries reach the handler as message 3, carrying the entry's a field.
            message.what = 3;
            message.obj = pair.a;
            ((Handler) target).sendMessage(message);
          } else {
            // The unused message goes back to the pool so idle polling does not leak messages.
            message.recycle();
            continue;
          }
        }
      } catch (InterruptedException ignored) {
      } catch (final Exception e) {
         ((Handler) target).post(new o_2(this, e, 7));
      }
    }
    
  }
}
