/*
 * Robolectric tests of DirectoryActivity against a stub API server that is started before each
 * test and stopped after it. Tours are fetched through TourActivityTest.fetchTour. open builds the
 * intent with one mode flag set, and helpers read the visible list back as names, locate the
 * search box in the view tree and render heart buttons. Location-based ordering uses
 * AppController's lastLocation, and favourites are checked both in shared preferences and through
 * AppController after its cache is cleared.
 */
package com.bribera.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Place;
import com.bribera.bribera.models.Tour;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.WebUtils;
import stubserver.StubApiServer;

/** The directory screen, opened with the extras MainActivity gives a directory, event or driving tour. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryActivityTest {
    /**
     * A fresh server for each test, so fetched tours never depend on an earlier test.
     */
    private StubApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: places nearest first with their distance; a tap caches the tour and opens the place. */
    @Test
    public void listsPlacesByDistanceAndOpensATappedPlace() throws Exception {
        // With no tour passed or cached the screen opens with an empty list.
        assertNull(Robolectric.buildActivity(DirectoryActivity.class, new Intent()).setup().get().listView.getAdapter());
        // Distances are measured from this fix, so the bookshop sits at zero and sorts first.
        AppController.getInstance().lastLocation = at(42.4412, -76.4845); // at the Corner Bookshop
        Tour tour = TourActivityTest.fetchTour(103);
        assertEquals(0, tour.getDistance(), 0); // a directory has no route length
        DirectoryActivity activity = open(tour, "DIRECTORY");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(List.of("Corner Bookshop", "Bagel Corner", "Green Street Cafe"), names(list));
        // Position 1 is the second-nearest place, Bagel Corner; the row is rendered fresh because
        // convertView is null.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("0.05 miles away", ((TextView) row.findViewById(R.id.tour_row_textViewDistance)).getText().toString());


        // Position and id are both 1, so the tap targets the same Bagel Corner row that was
        // checked above.
        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Bagel Corner", ((Place) intent.getSerializableExtra("PLACE")).getName());
        assertEquals(103, intent.getIntExtra("TOUR_ID", 0));
        assertEquals("#CollegetownEats", intent.getStringExtra("HASHTAG"));
        assertTrue(intent.getBooleanExtra("FROM_DIRECTORY", false));
        assertTrue(intent.getBooleanExtra("IS_DIRECTORY", false));
        assertFalse(intent.getBooleanExtra("IS_DRIVING", true));
        assertFalse(intent.getBooleanExtra("IS_EVENT", true));
        // Runs the main looper's queued work so the tour caching has finished before the cache is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(103, (int) WebUtils.loadCachedTour(activity).getId());

        // The action-bar home item should finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** Without a measurable distance (a place lacks its position) the places go in name order. */
    @Test
    public void placesFallBackToNameOrderWhenADistanceFails() throws Exception {
        AppController.getInstance().lastLocation = at(42.4610, -76.5050); // at the Main Stage
        Tour tour = TourActivityTest.fetchTour(104);
        // An empty latitude makes the distance impossible, so the whole list falls back to
        // alphabetical order, Food Tents before Main Stage.
        tour.getPlaces().get(0).latitude = ""; // Main Stage, listed first by the server
        ListView list = open(tour, "EVENT").findViewById(R.id.listView);
        assertEquals(List.of("Food Tents", "Main Stage"), names(list));
    }

    /** The search box filters: it ignores case, lists name matches before description matches, and an empty query restores all. */
    @Test
    public void filterListsNameMatchesFirstThenDescriptionMatches() throws Exception {
        Tour tour = TourActivityTest.fetchTour(103);
        // Only the description mentions the cafe, which makes Bagel Corner a description match for
        // the query.
        tour.getPlaces().get(0).description = "<p>Next door to the Green Street Cafe.</p>"; // Bagel Corner
        DirectoryActivity activity = open(tour, "DIRECTORY");
        ListView list = activity.findViewById(R.id.listView);
        // The false argument leaves the query unsubmitted; the filter is expected to react to the
        // text change alone.
        search(activity).setQuery("GREEN", false);
        assertEquals(List.of("Green Street Cafe", "Bagel Corner"), names(list));
        search(activity).setQuery("", false);
        // Clearing the query brings back all three places.
        assertEquals(List.of("Bagel Corner", "Green Street Cafe", "Corner Bookshop"), names(list));
    }

    /** Hearts are stored in "favoritePlaces" and read back after a restart; a second tap removes one. */
    @Test
    public void favouritesPersistAcrossARestartAndToggleOff() throws Exception {
        DirectoryActivity activity = open(TourActivityTest.fetchTour(105), "DRIVING");
        ListView list = activity.findViewById(R.id.listView);
        // Rows 0 and 2 are tapped, giving the stored ids 1051 and 1053.
        heart(list, 0).performClick();
        heart(list, 2).performClick();
        assertEquals("[1051,1053]", activity.getSharedPreferences("favoritePlaces", Context.MODE_PRIVATE).getString("ids", ""));

        // Clearing AppController's cached ids forces the next check to read the preferences again.
        AppController.getInstance()._favIds = null; // as a new start reads the store again
        // Each heart is rendered anew, so its drawable reflects the stored favourites and not an
        // earlier view.
        assertEquals(R.drawable.ic_heart_filled_red, shadowOf(heart(list, 0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_heart_outline, shadowOf(heart(list, 1).getBackground()).getCreatedFromResId());
        heart(list, 0).performClick();
        assertEquals(R.drawable.ic_heart_outline, shadowOf(heart(list, 0).getBackground()).getCreatedFromResId());
        AppController.getInstance()._favIds = null;
        // The cache is cleared again so this reads the store: the second tap removed 1051 and left
        // 1053.
        assertFalse(AppController.getInstance().isFavorite(activity, 1051));
        assertTrue(AppController.getInstance().isFavorite(activity, 1053));
    }

    private static View heart(ListView list, int position) {
        // Builds a new row for the position and returns its favourite button; clicks act on that
        // row's button.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.tour_row_buttonFavorite);
    }

    private static Location at(double latitude, double longitude) {
        // The provider name is fixed to "gps"; only the coordinates matter to the tests.
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static DirectoryActivity open(Tour tour, String mode) {
        // All three mode flags are set to false first, and the later putExtra with the same key
        // overrides one of them to true.
        Intent intent = new Intent().putExtra("TOUR", tour).putExtra("DIRECTORY", false).putExtra("EVENT", false)
                .putExtra("DRIVING", false).putExtra(mode, true);
        return Robolectric.buildActivity(DirectoryActivity.class, intent).setup().get();
    }

    /** The search box the action bar shows from the screen's menu. */
    private static SearchView search(DirectoryActivity activity) {
        // Lets the menu be created so the action bar holds the search box before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // Breadth-first walk from the decor view. Children are appended while the index loop runs,
        // so each level is visited in turn.
        List<View> views = new ArrayList<>(List.of(activity.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof SearchView) return (SearchView) views.get(i);
            if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
            }
        }
        // Reached only when the whole view tree holds no SearchView.
        throw new AssertionError("No search box");
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Adapter items are cast to Place, so the names come out in the list's current order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Place) list.getAdapter().getItem(i)).getName());
        return names;
    }
}
