/*
 * Thin static wrappers over three platform calls added in Android 10 (API 29): saving styleable
 * attribute data with the coordinator layout's default style attribute, enabling TLS session
 * tickets on a socket, and binding a service with callbacks on an executor. On older devices these
 * methods do not exist, so callers check the SDK level first, as ConnectionTracker does.
 */
package app.connection;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

import ru.torsalia.doggy.R;

public abstract class CompatUtils {

    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, R.attr.coordinatorLayoutStyle, 0);
    }

    public static void setUseSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * Argument order differs from Context.bindService: the flags come first here.
     */
    public static boolean bindServiceWithExecutor(int flags, Context context, Intent intent, ServiceConnection serviceConnection, Executor executor) {
        return context.bindService(intent, flags, executor, serviceConnection);
    }
}
