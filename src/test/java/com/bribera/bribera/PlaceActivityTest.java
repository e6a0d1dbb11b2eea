/*
 * Robolectric tests open PlaceActivity in three of the ways the app does: from a tour screen row,
 * from MapActivity through openPlace, and from a directory row. They check what it shows, what it
 * reports to the server and what it starts. Each activity is built from the intent the previous
 * screen recorded, so each step gets the exact extras the app passes. View and visit reports are
 * GET requests that end with the device UUID from WebUtils, and the tests await them in the server
 * log. A map built in a test is kept in a field so tearDown can stop its location timer.
 */
package com.bribera.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Place;
import com.bribera.bribera.models.Tour;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.tours.adapter.ImagePagerAdapter;
import app.util.WebUtils;
import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest {
    private StubApiServer server;
    /**
     * Set only by tests that build a MapActivity; tearDown stops its timer when it is set.
     */
    private MapActivity map;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (map != null) MapActivity.stopLocationTimer(map);
        server.stop();
    }

    /** Job: a row of the tour screen opens the place: photos, description, audio, video, share, heart; back reports the view. */
    @Test
    public void placeFromTheTourScreenShowsItsPartsAndReportsTheViewOnBack() throws Exception {
        PlaceActivity place = placeFromTourScreen();

        ImagePagerAdapter pager = (ImagePagerAdapter) ((ViewPager) place.findViewById(R.id.place_viewPagerImages)).getAdapter();
        // The media base is the server's host and port.
        String media = "http://localhost:18765/media/";
        assertEquals(Arrays.asList(media + "red_large.png", media + "green_large.png"), pager.imageUrls); // the main image is not repeated
        // Attributions line up with imageUrls by index; an image without one gets an empty string.
        assertEquals(Arrays.asList("Placeholder image", ""), pager.attributions);
        Place withoutMainImage = (Place) place.getIntent().getSerializableExtra("PLACE");
        withoutMainImage.image = null; // the gallery still shows
        PlaceActivity gallery = Robolectric.buildActivity(PlaceActivity.class, new Intent(place.getIntent()).putExtra("PLACE", withoutMainImage)).setup().get();
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.place_viewPagerImages)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.place_textViewNoPhoto).getVisibility());
        WebView description = place.findViewById(R.id.place_webViewDescription);
        // The description is loaded into the WebView as HTML data with a base URL, so the check
        // reads that call's data.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("The heart of downtown"));

        place.findViewById(R.id.place_buttonPlayAudio).performClick();
        assertTrue(shadowOf(description).getLastEvaluatedJavascript().startsWith("document.getElementById('bribera-audio-embed').innerHTML = '\\u003caudio"));
        place.findViewById(R.id.place_buttonPlayVideo).performClick();
        assertTrue(shadowOf(description).getLastEvaluatedJavascript().contains("'bribera-video-container').style.display = 'block'"));

        place.findViewById(R.id.place_buttonShare).performClick();
        // Share starts a chooser, and the send intent is its EXTRA_INTENT.
        Intent share = shadowOf(place).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("The Commons - http://localhost:18765/api/tour/101 @tourguide #tourguide", share.getStringExtra(Intent.EXTRA_TEXT));

        View heart = place.findViewById(R.id.place_buttonFavorite);
        heart.performClick();
        // Favorites are stored in the favoritePlaces preferences as a bracketed id list; a second
        // tap removes the id again.
        assertEquals("[1011]", place.getSharedPreferences("favoritePlaces", Context.MODE_PRIVATE).getString("ids", ""));
        // A favorited heart is drawn at alpha 0.8.
        assertEquals(0.8f, heart.getAlpha(), 0.001);
        heart.performClick();
        assertEquals("[]", place.getSharedPreferences("favoritePlaces", Context.MODE_PRIVATE).getString("ids", ""));

        // Home in the action bar acts like back: it reports the view and finishes with
        // RESULT_CANCELED.
        shadowOf(place).clickMenuItem(android.R.id.home);
        awaitLog("GET /api/viewed/1011/" + WebUtils.getUuid(place));
        assertTrue(place.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(place).getResultCode());
    }

    /** The visit report's two forms: a GPS-triggered stop sends /visited with the seconds spent and hands back CONTINUE_TOUR; a tapped marker sends /viewed. */
    @Test
    public void aGpsTriggeredStopReportsTheVisitAndContinuesTheTourATappedOneOnlyTheView() throws Exception {
        map = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("TOUR", TourActivityTest.fetchTour(101))).setup().get();
        // Passing true makes openPlace start the place as a GPS trigger.
        MapActivity.openPlace(map, map.tour.getPlaces().get(0), true);
        PlaceActivity reached = Robolectric.buildActivity(PlaceActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        // Sleeping just over a second makes the seconds spent at least 1, which the report must
        // carry.
        Thread.sleep(1100);
        Button continueButton = reached.findViewById(R.id.place_buttonContinue);
        assertEquals("Continue Tour", continueButton.getText().toString());
        continueButton.performClick();
        String prefix = "GET /api/visited/1011/";
        String suffix = "/" + WebUtils.getUuid(reached);
        TestSupport.await("the visit", () -> server.log.stream().anyMatch(l -> l.startsWith(prefix) && l.endsWith(suffix)));
        String line = server.log.stream().filter(l -> l.startsWith(prefix)).findFirst().get();
        // The number between the prefix and the suffix is the seconds spent at the place.
        assertTrue(line, Integer.parseInt(line.substring(prefix.length(), line.length() - suffix.length())) >= 1);
        assertEquals(Activity.RESULT_OK, shadowOf(reached).getResultCode());
        assertTrue(shadowOf(reached).getResultIntent().getBooleanExtra("CONTINUE_TOUR", false));
        assertTrue(reached.isFinishing());

        MapActivity.openPlace(map, map.tour.getPlaces().get(1), false); // as MarkerClickListener does
        PlaceActivity tapped = Robolectric.buildActivity(PlaceActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, tapped.findViewById(R.id.place_buttonPlayAudio).getVisibility()); // no audio, no video
        // Back from a tapped place sends /viewed, not /visited, and returns no continue result.
        tapped.onBackPressed();
        awaitLog("GET /api/viewed/1012/" + WebUtils.getUuid(tapped));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tapped).getResultCode());
        assertTrue(tapped.isFinishing());
    }

    /** Directions: driving opens navigation (or the maps web address without a maps app); a directory place its map alone; else the cached tour's map. */
    @Test
    public void directionsOpenNavigationForDrivingAndTheMapOtherwise() throws Exception {
        // The place is opened through DirectoryActivity with DRIVING set, so the button reads as
        // navigation.
        PlaceActivity vineyard = placeFromDirectory(105, "DRIVING");
        Button directions = vineyard.findViewById(R.id.place_buttonStartTour);
        assertEquals("Open Navigation in Maps", directions.getText().toString());
        directions.performClick();
        Place place = PlaceActivity.getPlace(vineyard);
        String destination = place.getLatitude() + "," + place.getLongitude();
        // With no app resolving the navigation intent, the button falls back to the maps web
        // address, with the place name in parentheses.
        assertEquals(Uri.parse("http://maps.google.com/maps?daddr=" + destination + "(" + place.getName() + ")"), shadowOf(vineyard).getNextStartedActivity().getData());
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destination)).setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "MapsActivity";
        // Registering a resolver for the navigation intent makes the same click start it instead.
        shadowOf(vineyard.getPackageManager()).addResolveInfoForIntent(navigation, maps);
        directions.performClick();
        // filterEquals compares the filter fields, including action, data and package, and ignores
        // extras.
        assertTrue(navigation.filterEquals(shadowOf(vineyard).getNextStartedActivity()));

        // A directory place shows only itself on the map: SINGLE_PLACE_MODE with that place and
        // its tour.
        PlaceActivity bagels = placeFromDirectory(103, "DIRECTORY");
        bagels.findViewById(R.id.place_buttonStartTour).performClick();
        Intent single = shadowOf(bagels).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), single.getComponent().getClassName());
        assertTrue(single.getBooleanExtra("SINGLE_PLACE_MODE", false));
        assertEquals(PlaceActivity.getPlace(bagels).getId(), ((Place) single.getSerializableExtra("SINGLE_PLACE")).getId());
        assertEquals(Integer.valueOf(103), ((Tour) single.getSerializableExtra("TOUR")).getId());

        // A place the map opens (not from the directory) gets the whole cached tour.
        map = Robolectric.buildActivity(MapActivity.class, single).setup().get();
        // Opened from the single-place map, the place is not flagged as a directory entry, so its
        // button passes the whole tour.
        MapActivity.openPlace(map, map.tour.getPlaces().get(0), false);
        PlaceActivity fromMap = Robolectric.buildActivity(PlaceActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        fromMap.findViewById(R.id.place_buttonStartTour).performClick();
        Intent whole = shadowOf(fromMap).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), whole.getComponent().getClassName());
        assertFalse(whole.hasExtra("SINGLE_PLACE_MODE"));
        // The full cached tour has three places, not just the single one.
        assertEquals(3, ((Tour) whole.getSerializableExtra("TOUR")).getPlaces().size());
    }

    /** Opens the first place of tour 101 as a row of the tour screen does (PlaceItemClickListener). */
    static PlaceActivity placeFromTourScreen() throws Exception {
        // Clicking row 0 runs the place list's item listener, which starts PlaceActivity; the
        // recorded intent builds it.
        TourActivity tourActivity = Robolectric.buildActivity(TourActivity.class, new Intent().putExtra("TOUR", TourActivityTest.fetchTour(101))).setup().get();
        tourActivity.placesListView.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(PlaceActivity.class, shadowOf(tourActivity).getNextStartedActivity()).setup().get();
    }

    /** Opens the first row of a directory-type tour as MainActivity and DirectoryActivity start it. */
    private PlaceActivity placeFromDirectory(int tourId, String mode) throws Exception {
        // The DIRECTORY and DRIVING flags come from mode; EVENT is always false here.
        DirectoryActivity directory = Robolectric.buildActivity(DirectoryActivity.class,
                new Intent().putExtra("DIRECTORY", mode.equals("DIRECTORY")).putExtra("EVENT", false)
                        .putExtra("DRIVING", mode.equals("DRIVING")).putExtra("TOUR", TourActivityTest.fetchTour(tourId))).setup().get();
        directory.listView.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(PlaceActivity.class, shadowOf(directory).getNextStartedActivity()).setup().get();
    }

    /**
     * Waits until the server log holds exactly this line.
     */
    private void awaitLog(String line) {
        TestSupport.await(line, () -> server.log.contains(line));
    }
}
