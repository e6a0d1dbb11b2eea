/*
 * Runs a tour on a Mapbox map. onCreate takes the tour from the intent, wires the buttons and
 * starts a repeating location timer, and the map itself arrives later in MapLoadedListener. Each
 * timer tick calls updateLocation, which refreshes the next place, turns the compass and opens a
 * reached beacon or place. Results from PlaceActivity (request 1) advance the tour. When no place
 * remains, endTour posts the visited route and chains the donation, mailing-list and completion
 * screens. All state sits in public fields that the listener classes reach through the static
 * methods below.
 */
package com.bribera.bribera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;

import app.activity.listeners.AppConfig;
import app.activity.listeners.AutoAdvanceClickListener;
import app.activity.listeners.BaseActivity;
import app.activity.listeners.BoundsDelayRunnable;
import app.activity.listeners.CameraTrackingListener;
import app.activity.listeners.CompassListener;
import app.activity.listeners.DonateDialogListener;
import app.activity.listeners.FollowModeClickListener;
import app.activity.listeners.FreeRoamCancelDialogListener;
import app.activity.listeners.FreeRoamStartDialogListener;
import app.activity.listeners.LocationTimerTask;
import app.activity.listeners.MailingListDialogListener;
import app.activity.listeners.MapErrorListener;
import app.activity.listeners.MapLoadedListener;
import app.activity.listeners.MapLogResponseListener;
import app.activity.listeners.MarkerClickListener;
import app.activity.listeners.NextPlaceClickListener;
import app.activity.listeners.TourEndDialogListener;
import app.activity.listeners.TourSessionRequest;
import app.util.WebUtils;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Beacon;
import com.bribera.bribera.models.Place;
import com.bribera.bribera.models.Tour;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * Guides the user through a tour's places on the map. Location ticks point the compass at the
 * next place and open it once the user is within ARRIVAL_DISTANCE; its CONTINUE_TOUR result moves
 * on, and the tour ends with a session log.
 */
public class MapActivity extends BaseActivity {

    /** Meters from a place or beacon at which it counts as reached. */
    public static final float ARRIVAL_DISTANCE = 20.0f;
    /**
     * Period in milliseconds between location ticks. The first tick runs at once, because
     * startLocationTimer schedules with a delay of 0.
     */
    public static final long LOCATION_INTERVAL = 1000;

    public Tour tour;
    public Location location;
    public MapView mapView;
    /**
     * Stays null until setMapboxMap stores the loaded map, so code that calls methods on it must
     * run after that.
     */
    public MapboxMap mapboxMap;
    public SymbolManager symbolManager;
    public Button followButton;
    public Button nextPlaceButton;
    public Button autoAdvanceButton;
    public ImageView compassImage;
    public TextView nextPlaceView;
    public boolean followMode = false;
    /**
     * When true, the next place is picked again as the closest one on every tick (refreshMapState)
     * and after every arrival.
     */
    public boolean freeRoam = false;
    /**
     * Bearing in degrees east of true north from the user to the next place, taken from
     * Location.bearingTo on each tick that has a next place.
     */
    public float compassHeading = 0;
    public float currentRotation = 0;
    /**
     * Null whenever no timer is scheduled. startLocationTimer and stopLocationTimer keep it that
     * way, and onPause relies on this to decide resumeTimer.
     */
    public Timer locationTimer;
    /** Set in onPause when the timer ran, so onResume starts it again. */
    public boolean resumeTimer = false;
    /**
     * Wall-clock milliseconds taken right after tour.startTour(), exposed through getStartTime.
     */
    public long startTime;
    /**
     * Counts only the places confirmed through a CONTINUE_TOUR result, not the places merely
     * opened.
     */
    public int visitedCount = 0;
    /** Ids of the places visited or skipped, in order: the session log's path. */
    public List<Integer> route = new ArrayList<Integer>();
    /**
     * Each beacon is added once and then never opens again. contains uses Beacon.equals, which
     * Beacon does not override, so membership is by object identity.
     */
    public List<Beacon> reachedBeacons = new ArrayList<Beacon>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox must be initialised with the token before setContentView inflates the MapView.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_map);

        tour = (Tour) getIntent().getSerializableExtra("TOUR");
        // Directions from a directory place show that one place alone.
        if (getIntent().getBooleanExtra("SINGLE_PLACE_MODE", false)) {
            // The singleton list is wrapped in an ArrayList so the tour gets a list that can be
            // modified.
            tour.setPlaces(new ArrayList<Place>(Collections.singletonList((Place) getIntent().getSerializableExtra("SINGLE_PLACE"))));
        }
        tour.startTour();
        startTime = System.currentTimeMillis();

        mapView = (MapView) findViewById(R.id.map_mapView);
        followButton = (Button) findViewById(R.id.map_buttonFollow);
        nextPlaceButton = (Button) findViewById(R.id.map_buttonNextPlace);
        autoAdvanceButton = (Button) findViewById(R.id.map_buttonAutoAdvance);
        compassImage = (ImageView) findViewById(R.id.map_imageViewCompass);
        nextPlaceView = (TextView) findViewById(R.id.map_textViewNextPlace);
        followButton.setOnClickListener(new FollowModeClickListener(this));
        nextPlaceButton.setOnClickListener(new NextPlaceClickListener(this));
        autoAdvanceButton.setOnClickListener(new AutoAdvanceClickListener(this));
        // Shows the first place's name before any location tick arrives.
        refreshNextPlace(this);

        // A free-roam tour asks first; either answer starts the location timer.
        if (tour.getTourType() == Tour.TourType.FREE_ROAM) {
            new AlertDialog.Builder(this)
                    .setMessage("Visit the places in any order? The next place will be the closest one you have not seen.")
                    .setPositiveButton("Free Roam", new FreeRoamStartDialogListener(this))
                    .setNegativeButton("In Order", new FreeRoamCancelDialogListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            startLocationTimer(this);
        }

        // Map setup (style, markers, camera, compass) is left to MapLoadedListener, which receives
        // the map asynchronously.
        mapView.getMapAsync(new MapLoadedListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A GPS-triggered place hands back CONTINUE_TOUR: count it, record it and move on.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("CONTINUE_TOUR", false)) {
            // The place credited is the tour's current next place; nothing is read from data apart
            // from the flag.
            Place place = tour.getNextPlace();
            place.setVisited(true);
            visitedCount++;
            recordPlace(this, place);
            Place next = null;
            if (freeRoam) {
                next = tour.getClosestPlace(location, true, true);
            } else if (tour.canSkipPlaceForward()) {
                // In order, the tour moves to the place at the next index. When
                // canSkipPlaceForward is false, next stays null and the tour ends.
                next = tour.getPlaces().get(tour.getNextPlaceIndex() + 1);
            }
            if (next == null) {
                endTour(this);
            } else {
                tour.setNextPlace(next);
                refreshNextPlace(this);
            }
        }

        // Back from the donation page
        if (requestCode == 6) {
            // Any result code continues the same chain as endTour: the mailing list if it is
            // enabled, otherwise the finish.
            if (tour.getMailingListEnabled()) {
                showMailingListDialog(this);
            } else {
                finishTour(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back only asks; the tour ends through
        // TourEndDialogListener, and Cancel (null listener) just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Do you want to end the tour?")
                .setPositiveButton(app.config.AppConfig.textEndTour, new TourEndDialogListener(this))
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeTimer) {
            resumeTimer = false;
            startLocationTimer(this);
        }
    }

    @Override
    public void onPause() {
        // The flag is read before stopLocationTimer, because stopping sets locationTimer to null
        // and would always record false.
        resumeTimer = locationTimer != null;
        stopLocationTimer(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels the Timer so its thread stops ticking after the activity is gone.
        stopLocationTimer(this);
        super.onDestroy();
    }

    public static void initMap(MapActivity activity, MapboxMap mapboxMap) {
        mapboxMap.setStyle(Style.MAPBOX_STREETS);
        mapboxMap.getLocationComponent().activateLocationComponent(activity, mapboxMap.getStyle());
    }

    public static void setupCompass(MapActivity activity) {
        // The compass engine belongs to the location component, so this needs the map from
        // setMapboxMap and an activated component.
        activity.mapboxMap.getLocationComponent().getCompassEngine().addCompassListener(new CompassListener(activity));
    }

    /**
     * Fits the camera to the tour's places once the map has settled (BoundsDelayRunnable sleeps,
     * so it runs on its own thread).
     */
    public static void setupCamera(MapActivity activity) {
        // The bounds grow to include every place's coordinates, so the camera fit covers the whole
        // tour.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Place place : activity.tour.getPlaces()) {
            builder.include(new LatLng(place.getLocation().getLatitude(), place.getLocation().getLongitude()));
        }
        new Thread(new BoundsDelayRunnable(activity, builder.build())).start();
    }

    /**
     * One symbol per place in list order, so a symbol's id is its place's index, as
     * MarkerClickListener expects.
     */
    public static void setupMarkers(MapActivity activity) {
        // The manager is tied to the current style, so this must run after the style is set.
        activity.symbolManager = new SymbolManager(activity.mapView, activity.mapboxMap, activity.mapboxMap.getStyle());
        for (Place place : activity.tour.getPlaces()) {
            place.setMarker(activity.symbolManager.create(new SymbolOptions()
                    .withLatLng(new LatLng(place.getLocation().getLatitude(), place.getLocation().getLongitude()))));
        }
        activity.symbolManager.addClickListener(new MarkerClickListener(activity));
    }

    public static void setupLocation(MapActivity activity) {
        // Shows the user's position on the map, and CameraTrackingListener is told when camera
        // tracking changes.
        activity.mapboxMap.getLocationComponent().setLocationComponentEnabled(true);
        activity.mapboxMap.getLocationComponent().addOnCameraTrackingChangedListener(new CameraTrackingListener(activity));
    }

    /**
     * Runs on each location tick: reads the device location, picks the next place in free roam,
     * points the compass at it, follows the user in follow mode and opens a reached beacon or the
     * reached next place.
     */
    public static void updateLocation(MapActivity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first and the network provider second. With no fix from either, the tick
        // does nothing and activity.location keeps the previous fix.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) return;
        activity.location = location;
        // Runs before getNextPlace is read, so in free roam the compass and arrival check use the
        // place chosen from this fix.
        refreshMapState(activity);

        Place next = activity.tour.getNextPlace();
        if (next != null) {
            activity.compassHeading = location.bearingTo(next.getLocation());
        }
        if (activity.followMode) {
            moveCameraTo(activity, location.getLatitude(), location.getLongitude());
        }
        // Beacons are checked only when the tour renders them and has a list.
        if (activity.tour.shouldRenderBeacons() && activity.tour.getBeacons() != null) {
            for (Beacon beacon : activity.tour.getBeacons()) {
                if (!activity.reachedBeacons.contains(beacon) && location.distanceTo(beacon.getLocation()) <= ARRIVAL_DISTANCE) {
                    // The beacon is marked before its screen opens, so the following ticks skip
                    // it.
                    activity.reachedBeacons.add(beacon);
                    Intent intent = new Intent(activity, BeaconActivity.class);
                    intent.putExtra("MESSAGE", beacon.getMessage());
                    activity.startActivityForResult(intent, 2);
                    // At most one screen opens per tick: a reached beacon wins, and the place
                    // check waits for a later tick.
                    return;
                }
            }
        }
        // The test is inclusive. At 20.0 m the place opens; at 20.1 m it does not. Here
        // gpsTriggered is true.
        if (next != null && location.distanceTo(next.getLocation()) <= ARRIVAL_DISTANCE) {
            openPlace(activity, next, true);
        }
    }

    /**
     * In free roam with a known location the next place is the closest one not yet visited or
     * skipped; then the next place's name is shown.
     */
    public static void refreshMapState(MapActivity activity) {
        // Without free roam, or before the first fix, the next place stays whatever the tour
        // already holds.
        if (activity.freeRoam && activity.location != null) {
            Place closest = activity.tour.getClosestPlace(activity.location, true, true);
            // A null closest place, for example when every place is done, keeps the current next
            // place.
            if (closest != null) {
                activity.tour.setNextPlace(closest);
            }
        }
        refreshNextPlace(activity);
    }

    public static void refreshNextPlace(MapActivity activity) {
        Place next = activity.tour.getNextPlace();
        // With no next place the label is blanked, not left showing the last name.
        activity.nextPlaceView.setText(next == null ? "" : next.getName());
    }

    public static void openPlace(MapActivity activity, Place place, boolean gpsTriggered) {
        Intent intent = new Intent(activity, PlaceActivity.class);
        intent.putExtra("PLACE", place);
        intent.putExtra("TOUR_ID", activity.tour.getId());
        intent.putExtra("MEDIA_BASE", activity.tour.getMediaBase());
        // The hashtag is sent only when it is enabled and non-empty, otherwise an empty string.
        // getHashtag() is only called once the enabled check passes.
        intent.putExtra("HASHTAG", activity.tour.getHashtagEnabled() && !activity.tour.getHashtag().isEmpty() ? activity.tour.getHashtag() : "");
        intent.putExtra("FROM_DIRECTORY", false);
        intent.putExtra("VIEWING_FROM_MAP", true);
        intent.putExtra("GPS_TRIGGERED", gpsTriggered);
        // Request code 1 brings the result back to the CONTINUE_TOUR branch of onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    public static void selectPlace(MapActivity activity, Place place) {
        moveCameraTo(activity, place.getLocation().getLatitude(), place.getLocation().getLongitude());
    }

    public static void moveCameraTo(MapActivity activity, double latitude, double longitude) {
        activity.mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    /** Camera tracking goes with follow mode: a pan or a camera move resumes it only then. */
    public static void resumeTracking(MapActivity activity) {
        if (isTrackingEnabled(activity)) {
            activity.mapboxMap.getLocationComponent().setCameraMode(CameraMode.TRACKING);
        }
    }

    public static void recordPlace(MapActivity activity, Place place) {
        // Ids are appended in visit order, and repeats are kept.
        activity.route.add(place.getId());
    }

    public static void clearRoute(MapActivity activity) {
        activity.route.clear();
    }

    public static void startLocationTimer(MapActivity activity) {
        // Stopping first means a second start never leaves two timers ticking.
        stopLocationTimer(activity);
        activity.locationTimer = new Timer();
        // The task runs on the Timer's own thread and is given a Handler on the main looper for
        // work that must touch the UI.
        activity.locationTimer.schedule(new LocationTimerTask(activity, new Handler(Looper.getMainLooper())), 0, LOCATION_INTERVAL);
    }

    public static void stopLocationTimer(MapActivity activity) {
        if (activity.locationTimer != null) {
            activity.locationTimer.cancel();
            activity.locationTimer = null;
        }
    }

    /**
     * Posts the session log, then offers a donation, else the mailing list, else finishes.
     */
    public static void endTour(MapActivity activity) {
        // Cleared so that an onResume after the closing dialogs or screens does not restart the
        // ticks.
        activity.resumeTimer = false;
        stopLocationTimer(activity);
        // For tour id 12 this builds apiUrl + "/log/12/" + the device uuid.
        String url = AppConfig.apiUrl + "/log/" + activity.tour.getId() + "/" + WebUtils.getUuid(activity);
        AppController.getInstance().addToRequestQueue(new TourSessionRequest(activity, Request.Method.POST, url,
                new MapLogResponseListener(activity), new MapErrorListener(activity), TextUtils.join(",", activity.route)));
        if (activity.tour.getDonationsEnabled()) {
            // A single listener serves both buttons.
            DonateDialogListener listener = new DonateDialogListener(activity);
            new AlertDialog.Builder(activity)
                    .setMessage("Would you like to support this tour with a donation?")
                    .setPositiveButton("Donate", listener)
                    .setNegativeButton("No Thanks", listener)
                    .setCancelable(false)
                    .show();
        } else if (activity.tour.getMailingListEnabled()) {
            showMailingListDialog(activity);
        } else {
            finishTour(activity);
        }
    }

    public static void showMailingListDialog(MapActivity activity) {
        MailingListDialogListener listener = new MailingListDialogListener(activity);
        new AlertDialog.Builder(activity)
                .setMessage("Would you like to join this tour's mailing list?")
                .setPositiveButton("Sign Up", listener)
                .setNegativeButton("No Thanks", listener)
                .setCancelable(false)
                .show();
    }

    /** Opens the signup form in place of the map; the tour-complete screen is not shown. */
    public static void submitMailingList(MapActivity activity) {
        Intent intent = new Intent(activity, MailingListActivity.class);
        intent.putExtra("TOUR_ID", activity.tour.getId());
        activity.startActivity(intent);
        // Finishing removes the map, so Back from the form does not return to the finished tour.
        activity.finish();
    }

    public static void finishTour(MapActivity activity) {
        // The completion screen appears only when it is enabled, but the map is finished either
        // way.
        if (activity.tour.getTourCompleteEnabled()) {
            Intent intent = new Intent(activity, TourCompleteActivity.class);
            intent.putExtra("MESSAGE", activity.tour.getTourCompleteMessage());
            activity.startActivity(intent);
        }
        activity.finish();
    }

    public static void openUrlForResult(MapActivity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("URL", url);
        // The result comes back through onActivityResult with the code passed in.
        activity.startActivityForResult(intent, requestCode);
    }

    public static Tour getTour(MapActivity activity) {
        return activity.tour;
    }

    public static Location getLocation(MapActivity activity) {
        return activity.location;
    }

    public static MapboxMap getCamera(MapActivity activity) {
        return activity.mapboxMap;
    }

    public static void setMapboxMap(MapActivity activity, MapboxMap mapboxMap) {
        activity.mapboxMap = mapboxMap;
    }

    public static boolean isFollowMode(MapActivity activity) {
        return activity.followMode;
    }

    /**
     * Like the other setters, this returns the value just assigned.
     */
    public static boolean setFollowMode(MapActivity activity, boolean followMode) {
        return activity.followMode = followMode;
    }

    public static Button getFollowButton(MapActivity activity) {
        return activity.followButton;
    }

    /**
     * Tracking is tied to follow mode; there is no separate flag.
     */
    public static boolean isTrackingEnabled(MapActivity activity) {
        return activity.followMode;
    }

    public static float getCompassHeading(MapActivity activity) {
        return activity.compassHeading;
    }

    public static float setCompassHeading(MapActivity activity, float heading) {
        return activity.compassHeading = heading;
    }

    public static float getCurrentRotation(MapActivity activity) {
        return activity.currentRotation;
    }

    public static float setCurrentRotation(MapActivity activity, float rotation) {
        return activity.currentRotation = rotation;
    }

    public static ImageView getCompassImage(MapActivity activity) {
        return activity.compassImage;
    }

    public static boolean isFreeRoam(MapActivity activity) {
        return activity.freeRoam;
    }

    public static boolean setFreeRoam(MapActivity activity, boolean freeRoam) {
        return activity.freeRoam = freeRoam;
    }

    public static long getStartTime(MapActivity activity) {
        return activity.startTime;
    }

    public static int getVisitedCount(MapActivity activity) {
        return activity.visitedCount;
    }

    public static int getBeaconCount(MapActivity activity) {
        // Counts the distinct beacons reached, since each one is added only once.
        return activity.reachedBeacons.size();
    }
}
