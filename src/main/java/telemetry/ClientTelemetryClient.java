/*
 * Telemetry API client built on GoogleApiBase. A static API descriptor is made from a client
 * factory and a no-op factory. sendTelemetry builds a request that needs the telemetry feature,
 * leaves missing features unresolved, carries the given TelemetryRequest, and submits it with code
 * 2, returning the resulting task.
 */
package telemetry;

import android.content.Context;
import android.support.v4.media.session.m_2;
import android.support.v4.media.session.x_2;

import api.ClientKeys;
import api.GoogleApiBase;

import apifeatures.ApiClient;

import client.ClientOptions;
import client.TelemetryRequest;

import factory.NoOpFactory;

import feature.Feature;

import services.RequestBuilder;

import tasks.Task2;

public final class ClientTelemetryClient extends GoogleApiBase {
    public static final m_2 API;

    static {
        NoOpFactory noOpFactory = new NoOpFactory();
        ClientFactory clientFactory = new ClientFactory(0);
        // Built once when the class loads and shared by every client instance.
        API = new m_2("ClientTelemetry.API", clientFactory, noOpFactory);
    }

    public ClientTelemetryClient(Context context) {
        super(context, API, ClientOptions.DEFAULT, ClientKeys.DEFAULT);
    }

    public final Task2 sendTelemetry(TelemetryRequest telemetryRequest) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.features = new Feature[]{ApiClient.TELEMETRY};
        requestBuilder.resolveMissingFeatures = false;
        requestBuilder.operation = new x_2(11, telemetryRequest);
        return submitRequest(2, requestBuilder.build());
    }
}
