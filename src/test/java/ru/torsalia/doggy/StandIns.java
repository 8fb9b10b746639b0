package ru.torsalia.doggy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import stubs.StubServers;

/**
 * The tests' one helper: starts the stand-ins and points the app's host settings at them, and
 * waits for work on the io threads while running the main looper.
 */
public final class StandIns {

    public final StubServers stubs;

    public StandIns() {
        stubs = StubServers.start(Paths.get("stubs/data"));
        ApiClient.putString("api_domain", stubs.apiHost());
        ApiClient.putString("oauth_domain", stubs.oauthHost());
        ApiClient.putString("update_url", stubs.updateUrl());
        ApiClient.apiDomain = stubs.apiHost();
        ApiClient.oauthDomain = stubs.oauthHost();
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
