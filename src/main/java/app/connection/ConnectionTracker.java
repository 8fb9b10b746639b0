/*
 * Process-wide tracker that binds and unbinds services and refuses binds to components in stopped
 * packages. bind adds each plain ServiceConnection to the connections map before binding and
 * removes it again if the bind fails or throws. unbind looks the connection up, unbinds the stored
 * instance and drops the entry. GuardedServiceConnection instances skip the map in both
 * directions. From API 29, when an executor is given, binding uses the executor overload;
 * otherwise it uses the flags-only call.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.loader.DurationFormatter;

import binding.GuardedServiceConnection;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

import support.PackageInfoProvider;

public final class ConnectionTracker {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built tracker
     * to other threads.
     */
    public static volatile ConnectionTracker instance = null;
    public static final Object lock = new Object();
    /**
     * Maps each tracked connection to itself. Only non-guarded connections are stored.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        DurationFormatter.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        ServiceConnection serviceConnection2 = (ServiceConnection) connections.get(serviceConnection);
        // Tracked path: unbind the stored instance, then drop the entry whether the unbind
        // succeeded, failed with an ignored exception, or threw something else.
        if (!(serviceConnection instanceof GuardedServiceConnection) && serviceConnection2 != null) {
            try {
                context.unbindService(serviceConnection2);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            } catch (Throwable th) {
                // The entry is removed before rethrowing, so an unexpected error does not leave a
                // stale mapping.
                connections.remove(serviceConnection);
                throw th;
            }
            connections.remove(serviceConnection);
            return;
        }
        // Guarded or untracked connection: unbind directly, and ignore the exception for an
        // unknown or already unbound connection.
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    /**
     * Returns false without binding when the target package is stopped. A package that cannot be
     * found counts as not stopped, and binding goes ahead.
     */
    public final boolean bind(Context context, String source, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        boolean bindService;
        ComponentName component = intent.getComponent();
        // Only explicit intents are checked; an intent with no component skips the stopped-package
        // test.
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            boolean stopped;
            try {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                stopped = (PackageInfoProvider.get(context).getApplicationInfo(0, packageName).flags & 2097152) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                stopped = false;
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        if (!(serviceConnection instanceof GuardedServiceConnection)) {
            // putIfAbsent keeps the first entry. Re-binding the same instance gets that instance
            // back, so the warning fires only when an equal but distinct connection is already
            // tracked.
            ServiceConnection serviceConnection2 = (ServiceConnection) this.connections.putIfAbsent(serviceConnection, serviceConnection);
            if (serviceConnection2 != null && serviceConnection != serviceConnection2) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[]{serviceConnection, source, intent.getAction()}));
            }
            try {
                // The executor overload needs API 29. With a null executor, callbacks are
                // delivered the classic way.
                if (Build.VERSION.SDK_INT < 29 || executor == null) {
                    bindService = context.bindService(intent, serviceConnection, flags);
                } else {
                    bindService = CompatUtils.bindServiceWithExecutor(flags, context, intent, serviceConnection, executor);
                }
                if (!bindService) {
                    // A failed bind leaves nothing tracked, so a later unbind for it takes the
                    // direct path.
                    connections.remove(serviceConnection, serviceConnection);
                    return false;
                }
                return true;
            } catch (Throwable th) {
                connections.remove(serviceConnection, serviceConnection);
                throw th;
            }
        }
        // Guarded connections are bound without tracking.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            return context.bindService(intent, serviceConnection, flags);
        }
        return CompatUtils.bindServiceWithExecutor(flags, context, intent, serviceConnection, executor);
    }
}
