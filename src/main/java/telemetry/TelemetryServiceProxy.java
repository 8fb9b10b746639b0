/*
 * Binder proxy for the client telemetry service, passing that service's interface descriptor and 1
 * to its base.
 */
package telemetry;

import android.os.IBinder;

import com.google.android.gms.internal.ads.l9_2;

public final class TelemetryServiceProxy extends l9_2 {
    public TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
    }
}
