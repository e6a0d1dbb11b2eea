/*
 * Robolectric tests walk MapActivity through whole tours fetched from a StubApiServer on port
 * 18765. They start it from TourActivity, reach places and beacons with simulated GPS fixes, tap
 * markers, skip places, and end tours through the donate and mailing-list dialogs. fetchTour reads
 * each tour over HTTP, and the tour is passed in the TOUR extra. Every map a test starts goes
 * through track, so tearDown can stop its location timer before the server stops. waitFor,
 * nextStarted and waitForLog poll while idling the main looper, because timer ticks and the
 * session log POST arrive asynchronously.
 */
package com.bribera.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Place;
import com.bribera.bribera.models.Tour;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.activity.listeners.AppConfig;
import app.activity.listeners.MarkerClickListener;
import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private StubApiServer server;
    /**
     * Every MapActivity the test started, collected by track so tearDown can stop each location
     * timer.
     */
    private final List<MapActivity> maps = new ArrayList<>();

    @Before
    public void setUp() {
        // Port 18765 is also the host in the media URLs that PlaceActivityTest expects.
        server = StubApiServer.start(18765);
        // PicassoProvider supplies Picasso with its context; without it, Picasso.get() fails when
        // a screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // With both permissions granted, the map starts location updates without a permission
        // request.
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        for (MapActivity map : maps) MapActivity.stopLocationTimer(map);
        server.stop();
    }

    /** Job: TourActivity's start button opens the map; walking to each place ends the tour. */
    @Test
    public void walkingTheTourToItsEndLogsTheSessionAndShowsTourComplete() throws Exception {
        // Tour 102 is passed through TourActivity, whose start button records the intent the map
        // is built from.
        TourActivity tourActivity = Robolectric.buildActivity(TourActivity.class,
                new Intent().putExtra("TOUR", fetchTour(102))).setup().get();
        tourActivity.findViewById(R.id.buttonStartTour).performClick();
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class,
                shadowOf(tourActivity).getNextStartedActivity()).setup();
        MapActivity map = track(controller.get());
        assertEquals(2, map.tour.getPlaces().get(2).getMarker().getId()); // one symbol per place, in order
        // Waits until the camera settles on the expected latitude before answering the mode
        // dialog.
        assertTrue(waitFor(() -> Math.abs(map.mapboxMap.getCameraPosition().target.getLatitude() - 42.4508) < 1e-6, 3000));
        click(DialogInterface.BUTTON_POSITIVE); // free roam
        // For each stop, the fix triggers PlaceActivity, the map pauses as it would behind it,
        // continue hands a result back, and resume lets the next tick run.
        for (Place place : map.tour.getPlaces()) {
            moveTo(place.getLocation().getLatitude(), place.getLocation().getLongitude());
            Intent placeIntent = nextStarted(map);
            assertEquals(PlaceActivity.class.getName(), placeIntent.getComponent().getClassName());
            assertTrue(placeIntent.getBooleanExtra("GPS_TRIGGERED", false));
            controller.pause();
            PlaceActivity placeActivity = Robolectric.buildActivity(PlaceActivity.class, placeIntent).setup().get();
            placeActivity.findViewById(R.id.place_buttonContinue).performClick();
            shadowOf(map).receiveResult(placeIntent, shadowOf(placeActivity).getResultCode(), shadowOf(placeActivity).getResultIntent());
            controller.resume();
        }
        // After the last place, the map starts TourCompleteActivity with the tour's completion
        // message and finishes.
        Intent complete = nextStarted(map);
        assertEquals(TourCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals(map.tour.getTourCompleteMessage(), complete.getStringExtra("MESSAGE"));
        assertTrue(map.isFinishing());
        // The session POST is sent asynchronously, so its log line is polled; it reports three
        // visited places out of three in free roam mode.
        String log = waitForLog("POST /api/log/102");
        assertTrue(log, log.contains("visitedCount=3") && log.contains("placeCount=3") && log.contains("tourMode=free_roam"));
    }

    /**
     * A beacon on the way opens once: further ticks at the same spot start nothing, and the beacon
     * count stays at 1.
     */
    @Test
    public void reachingABeaconOpensItOnceAndReachingTheNextPlaceOpensIt() throws Exception {
        MapActivity map = startMap(fetchTour(101));
        Place first = map.tour.getPlaces().get(0);
        moveTo(42.4391, -76.4968); // beacon 12, about 33 m short of the first place
        Intent beacon = nextStarted(map);
        assertEquals(BeaconActivity.class.getName(), beacon.getComponent().getClassName());
        assertTrue(beacon.getStringExtra("MESSAGE").contains("Commons Fountain"));
        // The compass heading is the bearing from the current fix to the first place.
        assertEquals(map.location.bearingTo(first.getLocation()), map.compassHeading, 0.01);
        // A condition that never holds turns waitFor into a 1.5 s wait that keeps idling the
        // looper.
        waitFor(() -> false, 1500); // more ticks at the same spot
        assertNull(shadowOf(map).getNextStartedActivity());
        assertEquals(1, MapActivity.getBeaconCount(map));

        moveTo(42.4394, -76.4965); // 11 m from the first place
        Intent place = nextStarted(map);
        assertEquals(first.getId(), ((Place) place.getSerializableExtra("PLACE")).getId());
        // A place reached by a fix from the map carries both GPS_TRIGGERED and VIEWING_FROM_MAP.
        assertTrue(place.getBooleanExtra("GPS_TRIGGERED", false) && place.getBooleanExtra("VIEWING_FROM_MAP", false));
    }

    /** A tapped marker opens its place, found by reference when its id is no place's index (a map set up again). */
    @Test
    public void aTappedMarkerOpensItsPlace() throws Exception {
        MapActivity map = startMap(fetchTour(101));
        List<Place> places = map.tour.getPlaces();
        // A marker whose id matches a place's index opens that place.
        new MarkerClickListener(map).onAnnotationClick(places.get(2).getMarker());
        assertEquals(places.get(2).getId(), ((Place) nextStarted(map).getSerializableExtra("PLACE")).getId());
        Symbol extra = map.symbolManager.create(new SymbolOptions()); // id 4, past the last place
        // Giving place 1 a symbol whose id lies past the list forces the lookup by reference.
        places.get(1).setMarker(extra);
        new MarkerClickListener(map).onAnnotationClick(extra);
        Intent opened = nextStarted(map);
        assertEquals(places.get(1).getId(), ((Place) opened.getSerializableExtra("PLACE")).getId());
        // A tap is not a GPS trigger; the default of true makes a missing extra fail.
        assertFalse(opened.getBooleanExtra("GPS_TRIGGERED", true));
    }

    /** Skip, continue and skip at the last place; then donate, back from the page, mailing list. */
    @Test
    public void skippingMovesOnAndTheLastPlaceEndsTheTourThroughDonateAndMailingList() throws Exception {
        MapActivity map = startMap(fetchTour(101));
        List<Place> places = map.tour.getPlaces();
        // Skipping the first place makes the second one next and updates the label.
        map.nextPlaceButton.performClick();
        assertEquals(places.get(1), map.tour.getNextPlace());
        assertEquals(places.get(1).getName(), map.nextPlaceView.getText().toString());
        // A continue result from a place moves the tour on and counts as a visit.
        map.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("CONTINUE_TOUR", true));
        assertEquals(places.get(2), map.tour.getNextPlace());
        map.nextPlaceButton.performClick();
        map.nextPlaceButton.performClick(); // at the last place: ends the tour
        // Only the continued place counts as visited; the two skips do not.
        assertEquals(1, MapActivity.getVisitedCount(map));
        String log = waitForLog("POST /api/log/101");
        // The logged path lists all three place ids in order, comma-encoded, skipped ones
        // included.
        assertTrue(log, log.contains("path=1011%2C1012%2C1013") && log.contains("tourMode=standard"));

        click(DialogInterface.BUTTON_POSITIVE); // donate
        Intent browser = nextStarted(map);
        assertEquals(AppConfig.apiUrl + "/donate/101", browser.getStringExtra("URL"));
        // Coming back from the donate page brings up the mailing-list dialog.
        shadowOf(map).receiveResult(browser, Activity.RESULT_CANCELED, null);
        click(DialogInterface.BUTTON_POSITIVE); // sign up
        Intent signup = nextStarted(map);
        assertEquals(MailingListActivity.class.getName(), signup.getComponent().getClassName());
        // TOUR_ID is the Integer 101, so assertEquals compares it with the boxed int.
        assertEquals(101, signup.getSerializableExtra("TOUR_ID"));

        // Tour 108 has two places: after the start and one step, another step keeps the last place
        // instead of wrapping or failing.
        Tour two = fetchTour(108);
        two.startTour();
        two.startNextPlace();
        two.startNextPlace(); // at the last place it stays there
        assertEquals(two.getPlaces().get(1), two.getNextPlace());
    }

    @Test
    public void declinedDialogsFinishTheTourWithTourCompleteOnlyWhenEnabled() throws Exception {
        MapActivity map = startMap(fetchTour(101));
        // Declining the donation and then the mailing list still leads to TourCompleteActivity for
        // tour 101.
        MapActivity.endTour(map);
        click(DialogInterface.BUTTON_NEGATIVE); // no donation: the mailing list follows
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(TourCompleteActivity.class.getName(), nextStarted(map).getComponent().getClassName());
        assertTrue(map.isFinishing());

        MapActivity plain = startMap(fetchTour(108));
        // Tour 108 ends straight away: the map finishes and starts nothing.
        MapActivity.endTour(plain);
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());
    }

    @Test
    public void freeRoamHeadsForTheClosestPlaceNotVisitedOrSkipped() throws Exception {
        // Tour 102 offers free roam; answering yes makes each tick pick the closest place that is
        // neither visited nor skipped.
        MapActivity map = startMap(fetchTour(102));
        List<Place> places = map.tour.getPlaces();
        click(DialogInterface.BUTTON_POSITIVE);
        moveTo(42.4523, -76.4605); // about 50 m from the pond (second place)
        assertTrue(waitFor(() -> map.tour.getNextPlace() == places.get(1), 3000));
        map.nextPlaceButton.performClick();
        waitFor(() -> false, 1200); // a tick keeps the choice
        // The skip marks the pond as skipped and records it in route, and the tick that follows
        // must not bring it back.
        assertTrue(places.get(1).getSkipped());
        assertEquals(places.get(0), map.tour.getNextPlace()); // the entrance is closer than Beebe Lake
        assertEquals(Arrays.asList(places.get(1).getId()), map.route);

        // Answering no keeps the listed order: the timer still runs and the first place is next.
        MapActivity ordered = startMap(fetchTour(102));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!MapActivity.isFreeRoam(ordered) && ordered.locationTimer != null);
        assertEquals(ordered.tour.getPlaces().get(0), ordered.tour.getNextPlace());
    }

    /**
     * Reads /tour/{id} from the server and turns its tour member into a Tour with Gson;
     * try-with-resources closes the stream.
     */
    private Tour fetchTour(int id) throws Exception {
        try (InputStream in = new URL(AppConfig.apiUrl + "/tour/" + id).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("tour"), Tour.class);
        }
    }

    /**
     * Builds the map directly from a TOUR extra, without TourActivity, and tracks it for tearDown.
     */
    private MapActivity startMap(Tour tour) {
        return track(Robolectric.buildActivity(MapActivity.class,
                new Intent(AppController.getInstance(), MapActivity.class).putExtra("TOUR", tour)).setup().get());
    }

    private MapActivity track(MapActivity map) {
        maps.add(map);
        return map;
    }

    /**
     * Each fix carries the current time and is delivered through the shadow LocationManager to the
     * registered listeners.
     */
    private static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppController.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Clicks a button of the newest dialog, then idles the main looper so the handlers it posted
     * run before the next check.
     */
    private static void click(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms until the condition holds or millis pass, idling the main looper first so
     * posted work runs; it returns false on timeout without failing, so callers assert the result
     * where it matters.
     */
    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /**
     * Returns the next started intent, or null after 3 s; the one-element array lets the lambda
     * store it.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 3000);
        return started[0];
    }

    /**
     * Keeps the last matching line; on timeout it returns the string "null", which then shows in
     * assertTrue's message and fails the contains checks.
     */
    private String waitForLog(String prefix) throws InterruptedException {
        String[] line = new String[1];
        waitFor(() -> {
            synchronized (server.log) {
                for (String entry : server.log) if (entry.startsWith(prefix)) line[0] = entry;
            }
            return line[0] != null;
        }, 5000);
        return String.valueOf(line[0]);
    }
}
