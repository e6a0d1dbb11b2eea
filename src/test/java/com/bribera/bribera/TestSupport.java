package com.bribera.bribera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubApiServer;

/**
 * What the Robolectric tests share: the stub API server the app is configured for, and a wait for
 * Volley's replies, which arrive on the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stub API server (stop it after the test), Picasso's provider and the location permissions. */
    public static StubApiServer startServer() {
        StubApiServer server = StubApiServer.start(StubApiServer.DEFAULT_PORT);
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
