/*
 * Runs the app's start path under Robolectric: with location permission and a fixed GPS fix, the
 * splash screen waits out its delay and starts MainActivity, which loads the tour list from the
 * stub server. The rows of that list are printed to standard output as well as checked. The test
 * then checks that the application registers the device only once, even when onCreate runs a
 * second time.
 */
package com.bribera.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.LakeHartwell.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.config.InstallationId;

import stubserver.StubApiServer;

/**
 * The start: the launcher hands over to the tour list, and the app registers the device once.
 * Run alone (README), it prints what the tour list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubApiServer server;

    // Started before the application, whose onCreate registers the device.
    @BeforeClass
    public static void startServer() {
        server = StubApiServer.start(StubApiServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void splashOpensTheNearbyToursAndTheDeviceRegistersOnce() {
        AppController app = AppController.getInstance();
        // The permissions and a last-known GPS fix at 42.5, -76.5 are set before the splash
        // starts, so the tour list can show distances from that point.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.5);
        here.setLongitude(-76.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused looper clock on by exactly the splash delay, so the hand-over the
        // splash posted runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the intent the splash started, with whatever extras the
        // splash set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = main.findViewById(R.id.listView);
        // The adapter is set only once the tour list reply has arrived.
        TestSupport.await("the tour rows", () -> list.getAdapter() != null);
        TextView title = main.getSupportActionBar().getCustomView().findViewById(R.id.title);
        System.out.println("Screen: " + title.getText());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to recycle inflates a fresh row for each position, whatever the
            // ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(text(row, R.id.tour_row_textViewTourName)).append(" | ")
                    .append(text(row, R.id.tour_row_textViewTourType)).append(" | ")
                    .append(text(row, R.id.tour_row_textViewDistance)).append('\n');
        }
        System.out.print(rows);
        // Seven tours are expected; the free-roam row shows its distance in miles to two decimals.
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(rows.toString(), rows.toString().contains("| Free Roam Tour | 3.78 miles away"));

        // Registration is asynchronous; a positive uuid in the BribeRa preferences means it has
        // completed.
        TestSupport.await("the registration", () -> app.getSharedPreferences("BribeRa", Context.MODE_PRIVATE).getInt("uuid", -1) > 0);
        // A second onCreate after registration must not send another request.
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one registration line is expected across both onCreate calls.
        String registration = "POST /api/initial installation_id=" + InstallationId.getInstallationId(app);
        assertEquals(1, server.log.stream().filter(line -> line.startsWith(registration)).count());
    }

    /**
     * Works for any row id whose view is a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
