/*
 * Tells its GmsClient base how to reach the client telemetry service: the interface descriptor,
 * the start action, the API features, a minimum version and an extras bundle carrying the options'
 * API name. Lookup-based connection is turned on. createServiceInterface turns a connected binder
 * into a TelemetryServiceProxy.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apifeatures.ApiClient;

import client.ClientOptions;
import client.ClientSettingsHolder;
import client.GmsClient;

import feature.Feature;

import services.ConnectionCallbacks;
import services.ConnectionFailedListener;

public final class TelemetryGmsClient extends GmsClient {
    public final ClientOptions options;

    public TelemetryGmsClient(Context context, Looper looper, ClientSettingsHolder clientSettingsHolder, ClientOptions clientOptions, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettingsHolder, connectionCallbacks, connectionFailedListener);
        this.options = clientOptions;
    }

    @Override
    public final int getMinimumVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        TelemetryServiceProxy telemetryServiceProxy;
        // A null binder gives a null interface.
        if (iBinder == null) {
            telemetryServiceProxy = null;
        } else {
            // queryLocalInterface returns an in-process implementation if the binder has one. That
            // object is reused when it is already a TelemetryServiceProxy; otherwise the binder is
            // wrapped in a new proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                telemetryServiceProxy = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                telemetryServiceProxy = new TelemetryServiceProxy(iBinder);
            }
        }
        return telemetryServiceProxy;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return ApiClient.TELEMETRY_FEATURES;
    }

    @Override
    public final Bundle getServiceExtras() {
        // Throws NullPointerException if options is null.
        this.options.getClass();
        Bundle bundle = new Bundle();
        String str = this.options.apiName;
        // With no API name, the extras bundle is sent empty.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean usesServiceLookup() {
        return true;
    }
}
