/*
 * Robolectric tests drive MainActivity's tour list against a StubApiServer started for each test,
 * checking which tour requests reach the server and which rows, toasts and dialogs appear. Each
 * test builds the activity and feeds it a location through the shadow LocationManager or a search
 * result. It then waits with TestSupport.await until the list adapter or the server log shows that
 * the load has finished. The server log is the state most checks read, and requests filters it
 * while holding its lock. Two tests change static configuration with setStatic and restore it in a
 * finally block, so tests that run later see the original value.
 */
package com.bribera.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Tour;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppConfig;
import stubserver.StubApiServer;
import sun.misc.Unsafe;

/** The tour list (jobs 2-5): nearby tours, organization mode, pull to refresh, place search. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The request made at the default point, expected whenever no usable location exists and after
     * an empty result; it is compared with logged lines exactly, so a change to the default point
     * or the radius must change it too.
     */
    private static final String DEFAULT_TOURS = "GET /api/tours/42.5/-76.5/50/v2";
    /**
     * Obtained in setUp and stopped in tearDown; its log holds each request as a "METHOD path"
     * string, which the assertions match.
     */
    private StubApiServer server;
    /**
     * The application's LocationManager; its shadow lets tests set the last known fix, simulate
     * updates and switch location off.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        locationManager = (LocationManager) AppController.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: a last known fix loads the tours near it; each row shows name, image, type, description, distance. */
    @Test
    public void lastKnownFixListsTheNearbyTours() {
        // A last known GPS fix set before setup lets the screen load without waiting for an
        // update; the request path carries the fix's latitude and longitude as given.
        MainActivity main = start(fix(42.44, -76.5));
        assertTrue(server.log.contains("GET /api/tours/42.44/-76.5/50/v2"));
        // The expected rows are ordered by rising distance, from 0.19 to 9.04 miles, which is the
        // adapter's row order.
        assertEquals(Arrays.asList("Downtown Ithaca Walking Tour | Walking Tour | 0.19 miles away",
                "Collegetown Eats | Directory | 0.78 miles away", "Six Mile Creek Walk | Walking Tour | 1.23 miles away",
                "Stewart Park Summer Festival | Event Directory | 1.47 miles away", "Botanic Gardens Free Roam | Free Roam Tour | 1.62 miles away",
                "Museum Staff Preview | Walking Tour | 2.81 miles away", "Cayuga Lake Wine Trail | Driving Tour | 9.04 miles away"), rows(main));
        // getView with a null convertView inflates a fresh row, so the checks read the first
        // tour's own views and not a recycled row.
        View row = main.listView.getAdapter().getView(0, null, main.listView);
        assertEquals("A short walk through downtown. Get the trail map, write to tours@example.org or call 607-555-0100.",
                ((TextView) row.findViewById(R.id.tour_row_textViewDescription)).getText().toString());
        // A tour with an image shows the image view and hides the no-photo label.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tour_row_imageView).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tour_row_textViewNoPhoto).getVisibility());
    }

    /** Job: with no fix, a single location update (GPS: Robolectric's network provider is off) loads the tours near it. */
    @Test
    public void withoutAFixASingleUpdateListsTheToursNearIt() {
        // No last known fix is set, so setup leaves the screen waiting with its location dialog
        // showing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.locationDialog.isShowing());
        // One simulated GPS update reaches the screen's listener; the tours near it load
        // asynchronously, hence awaitRows.
        shadowOf(locationManager).simulateLocation(fix(34.36, -82.82));
        awaitRows(main);
        assertEquals(Arrays.asList("Hartwell Dam Overlook | Walking Tour | 0.21 miles away"), rows(main));
        assertFalse(main.locationDialog.isShowing());
    }

    /** Job: a denied permission, or location off, loads the default point's tours and says so. */
    @Test
    public void deniedPermissionOrLocationOffListsTheDefaultTours() {
        // Denying both permissions makes the activity request them; the test answers with the
        // activity's own requestCode so the result reaches its handler.
        shadowOf(AppController.getInstance()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        awaitRows(denied);
        assertEquals("Unable to load local tours. Location permission not granted. Loading default tours.", ShadowToast.getTextOfLatestToast());
        // Seven rows, the same count the default point gives in the other tests here.
        assertEquals(7, denied.listView.getAdapter().getCount());

        // Clearing the log lets the second half count only requests from the next start.
        server.log.clear();
        shadowOf(locationManager).setLocationEnabled(false);
        // With location disabled and no last fix, start(null) can still await rows because the
        // screen falls back to the default point.
        start(null);
        assertEquals(Arrays.asList(DEFAULT_TOURS), requests("/tours"));
        // The toast is awaited instead of read at once, so the check passes whether it is posted
        // before or after awaitRows returns.
        TestSupport.await("the location toast", () -> "Error: Location services appear to be disabled. Loading default tours."
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job: organization mode lists the organization's tours, whatever the location, and hides search. */
    @Test
    public void organizationModeListsTheOrganizationsToursWithoutSearch() throws Exception {
        // The old value is saved so the finally block can put it back for tests that run after
        // this one.
        Boolean was = AppConfig.isWhitelabel;
        setStatic(AppConfig.class, "isWhitelabel", true);
        try {
            MainActivity main = start(fix(42.44, -76.5));
            assertEquals(Arrays.asList("Six Mile Creek Walk | Walking Tour | 1.23 miles away"), rows(main));
            // Only the organization request is made, though a fix is set; the filter "tours"
            // without a slash catches both the organization and the location forms.
            assertEquals(Arrays.asList("GET /api/organization/tours/3"), requests("tours"));
            // A PopupMenu supplies a real Menu, so onCreateOptionsMenu can be called directly and
            // the search item's visibility read.
            Menu menu = new PopupMenu(main, main.listView).getMenu();
            main.onCreateOptionsMenu(menu);
            assertFalse(menu.findItem(R.id.menu_main_search).isVisible());
        } finally {
            setStatic(AppConfig.class, "isWhitelabel", was);
        }
    }

    /** Job: pulling down reloads the list for the current location, or the default point without one. */
    @Test
    public void pullToRefreshReloadsForTheCurrentLocation() throws Exception {
        MainActivity main = start(fix(42.44, -76.5));
        // Holding the first list lets the await below detect the reload by a change of reference,
        // since the reloaded tours have the same content.
        List<Tour> first = MainActivity.getTours(main);
        refresh(main);
        // While the reload is pending, the ListView's count must match its adapter's; they differ
        // if the adapter's data changes without the view being notified.
        assertEquals(main.listView.getAdapter().getCount(), main.listView.getCount());
        // Scrolling during the reload uses the list while its data may be replaced.
        main.listView.scrollListBy(100);
        TestSupport.await("the reloaded list", () -> MainActivity.getTours(main) != first);
        // Two identical requests: one from the start, one from the pull, both at the fix.
        assertEquals(2, requests("GET /api/tours/42.44/-76.5/50/v2").size());
        assertEquals(7, main.listView.getCount());
        // The spinner turned on in refresh must be off once the reload ends.
        assertFalse(main.swipeRefresh.isRefreshing());

        // The second half covers a pull with no location, which repeats the default request.
        shadowOf(locationManager).setLocationEnabled(false);
        MainActivity off = start(null);
        refresh(off);
        // Two default requests: one from start(null), one from the pull.
        TestSupport.await("the reload at the default point", () -> requests(DEFAULT_TOURS).size() == 2);
    }

    /** Job: a place from the search lists the tours near it and becomes the selected point; an error is logged. */
    @Test
    public void searchedPlaceListsTheToursNearIt() {
        MainActivity main = start(fix(42.44, -76.5));
        // Clicking the search item starts the place autocomplete screen for a result; Robolectric
        // records the intent instead of opening it.
        shadowOf(main).clickMenuItem(R.id.menu_main_search);
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlaceAutocomplete.ACTION, search.intent.getAction());
        // The result carries the LATITUDE and LONGITUDE extras the screen reads as the chosen
        // point.
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("LATITUDE", 34.36).putExtra("LONGITUDE", -82.82));
        TestSupport.await("the tours near the place", () -> main.listView.getAdapter().getCount() == 1);
        assertTrue(server.log.contains("GET /api/tours/34.36/-82.82/50/v2"));
        assertEquals(34.36, main.selectedLatitude, 0);
        assertEquals(-82.82, main.selectedLongitude, 0);

        // An error result's STATUS_MESSAGE is logged at INFO under the MainActivity tag.
        shadowOf(main).receiveResult(search.intent, PlaceAutocomplete.RESULT_ERROR, new Intent().putExtra("STATUS_MESSAGE", "No network"));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.type == Log.INFO && l.msg.equals("No network")));
    }

    /** An empty result retries once at the default point; a second empty result shows the error toast. */
    @Test
    public void emptyResultRetriesOnceAtTheDefaultPoint() throws Exception {
        // The server returns no tours at 0,0, so the screen makes a second request at the default
        // point, which shows as the pair in the log.
        MainActivity main = start(fix(0, 0));
        assertEquals(Arrays.asList("GET /api/tours/0.0/0.0/50/v2", DEFAULT_TOURS), requests("/tours"));
        assertEquals(7, main.listView.getAdapter().getCount());
        assertEquals("Sorry, we couldn't find any local tours, but here are a few from Ithaca, NY.", ShadowToast.getTextOfLatestToast());

        // A refresh at the same empty point asks once more, but the retry is spent: no default
        // request follows and the error toast shows instead, leaving three requests in all.
        refresh(main);
        TestSupport.await("the error toast", () -> "Unable to load tour list. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("GET /api/tours/0.0/0.0/50/v2", DEFAULT_TOURS, "GET /api/tours/0.0/0.0/50/v2"), requests("/tours"));
    }

    /** parseTours keeps the five tour types the app opens, in order, and never returns null. */
    @Test
    public void parseToursKeepsTheOpenableTypes() throws Exception {
        // buildActivity without setup creates the activity without running onCreate; parseTours
        // works only on the JSON it is given.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        List<Tour.TourType> types = new ArrayList<>();
        // Lowercase names and the uppercase DRIVING are both accepted, general maps to DIRECTORY,
        // and the entry without tour_type is dropped, so six entries give five tours.
        for (Tour tour : main.parseTours(new JSONObject("{\"tours\":[{\"tour_type\":\"standard\"},{\"tour_type\":\"free_roam\"},"
                + "{\"tour_type\":\"general\"},{\"tour_type\":\"event\"},{\"tour_type\":\"DRIVING\"},{\"name\":\"no type\"}]}"))) {
            types.add(tour.getTourType());
        }
        assertEquals(Arrays.asList(Tour.TourType.STANDARD, Tour.TourType.FREE_ROAM, Tour.TourType.DIRECTORY,
                Tour.TourType.EVENT, Tour.TourType.DRIVING), types);
        // A response with no tours array gives an empty list, not null.
        assertTrue(main.parseTours(new JSONObject("{}")).isEmpty());
    }

    /** A failed tours request (the server answers 404) shows the error dialog. */
    @Test
    public void serverErrorShowsTheErrorDialog() throws Exception {
        // This AppConfig is a different class from the one imported above, so it is named in full.
        String apiUrl = app.activity.listeners.AppConfig.apiUrl;
        // An unknown path under the API root makes the server answer 404 to the tours request.
        setStatic(app.activity.listeners.AppConfig.class, "apiUrl", apiUrl + "/unknown");
        try {
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(42.44, -76.5));
            Robolectric.buildActivity(MainActivity.class).setup();
            // ProgressDialog is itself an AlertDialog, so the wait lasts until the latest dialog
            // is something other than the progress one.
            TestSupport.await("the error dialog", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            assertEquals("Sorry, there was a problem getting a list of local tours. Try again by pulling down to refresh.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            setStatic(app.activity.listeners.AppConfig.class, "apiUrl", apiUrl);
        }
    }

    /**
     * Sets the optional last fix, builds the activity through resume and waits for its first rows;
     * with null no fix is set, so the test must already have arranged another way for the screen
     * to load, such as location being off.
     */
    private MainActivity start(Location lastKnown) {
        if (lastKnown != null) shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, lastKnown);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRows(main);
        return main;
    }

    /**
     * A GPS-provider location with only coordinates set; time and accuracy keep their defaults.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * The adapter stays null until the first tour list is set, so a non-null adapter marks only
     * the first load; later reloads need another condition.
     */
    private static void awaitRows(MainActivity main) {
        TestSupport.await("the tour rows", () -> main.listView.getAdapter() != null);
    }

    /** Each row as "name | type | distance". */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        ListView list = main.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tour_row_textViewTourName) + " | " + text(row, R.id.tour_row_textViewTourType)
                    + " | " + text(row, R.id.tour_row_textViewDistance));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the logged request lines that contain part, in log order, iterating while holding
     * the log's lock.
     */
    private List<String> requests(String part) {
        synchronized (server.log) {
            List<String> found = new ArrayList<>();
            for (String line : server.log) if (line.contains(part)) found.add(line);
            return found;
        }
    }

    /** The pull gesture: shows the spinner and calls the listener the screen registered on its SwipeRefreshLayout. */
    private static void refresh(MainActivity main) throws Exception {
        // setRefreshing(true) alone does not call the listener, so the listener is read from
        // SwipeRefreshLayout's private mListener field and called directly, as a real pull would
        // do.
        main.swipeRefresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.swipeRefresh)).onRefresh();
    }

    /** The settings are static finals read once from resources; a test switches one and restores it. */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Reflection cannot set a static final field, so the value is written at the field's
        // static offset through sun.misc.Unsafe; getField requires the field to be public.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Field field = type.getField(name);
        // The value's type is not checked; passing true boxes to Boolean, which matches the
        // Boolean field.
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }
}
