package com.bribera.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Place;
import com.bribera.bribera.models.Tour;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.activity.listeners.AppConfig;
import app.tours.adapter.ImagePagerAdapter;
import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest {
    private StubApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // A registered device (AppController stores the id from POST /initial under "uuid").
        AppController.getInstance().getSharedPreferences("BribeRa", Context.MODE_PRIVATE).edit().putInt("uuid", 7).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: a row of the tour screen opens the place: photos, description, audio, video, share, heart; back reports the view. */
    @Test
    public void placeFromTheTourScreenShowsItsPartsAndReportsTheViewOnBack() throws Exception {
        TourActivity tourActivity = Robolectric.buildActivity(TourActivity.class, new Intent().putExtra("TOUR", fetchTour(101))).setup().get();
        tourActivity.placesListView.performItemClick(null, 0, 0);
        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, shadowOf(tourActivity).getNextStartedActivity()).setup().get();

        ImagePagerAdapter pager = (ImagePagerAdapter) ((ViewPager) place.findViewById(R.id.place_viewPagerImages)).getAdapter();
        String media = "http://localhost:18765/media/";
        assertEquals(Arrays.asList(media + "red_large.png", media + "green_large.png"), pager.imageUrls); // the main image is not repeated
        assertEquals(Arrays.asList("Placeholder image", ""), pager.attributions);
        WebView description = place.findViewById(R.id.place_webViewDescription);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("The heart of downtown"));

        place.findViewById(R.id.place_buttonPlayAudio).performClick();
        assertTrue(shadowOf(description).getLastEvaluatedJavascript().contains("bribera-audio-embed"));
        place.findViewById(R.id.place_buttonPlayVideo).performClick();
        assertTrue(shadowOf(description).getLastEvaluatedJavascript().contains("bribera-video-embed"));

        place.findViewById(R.id.place_buttonShare).performClick();
        Intent share = shadowOf(place).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("The Commons - http://localhost:18765/api/tour/101 @tourguide #tourguide", share.getStringExtra(Intent.EXTRA_TEXT));

        place.findViewById(R.id.place_buttonFavorite).performClick();
        assertEquals("[1011]", place.getSharedPreferences("favoritePlaces", Context.MODE_PRIVATE).getString("ids", ""));
        place.findViewById(R.id.place_buttonFavorite).performClick();
        assertEquals("[]", place.getSharedPreferences("favoritePlaces", Context.MODE_PRIVATE).getString("ids", ""));

        System.err.println("DBG before " + server.log);
        shadowOf(place).clickMenuItem(android.R.id.home);
        awaitLog("GET /api/viewed/1011/7");
        assertTrue(place.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(place).getResultCode());
    }

    static Tour fetchTour(int id) throws Exception {
        try (InputStream in = new URL(AppConfig.apiUrl + "/tour/" + id).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("tour"), Tour.class);
        }
    }

    private void awaitLog(String line) {
        long t=System.currentTimeMillis();
        try { TestSupport.await(line, () -> server.log.contains(line)); } finally { System.err.println("DBG " + (System.currentTimeMillis()-t) + " " + server.log); }
    }
}
