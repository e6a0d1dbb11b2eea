/*
 * Exercises the tour screen. Each test fetches a tour's JSON from the stub server with a blocking
 * HTTP request, parses its tour object with Gson into a Tour and starts TourActivity with it as
 * the TOUR extra. The checks cover the photo pager, the stat texts, the categories, the place list
 * and its row recycling, the share and start buttons, the tracked description links and the audio
 * and video buttons. Whatever the screen sends elsewhere is read back as started intents or
 * toasts, and image loads and click reports are awaited in the server log.
 */
package com.bribera.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Tour;
import com.bribera.bribera.thirdparty.RoundedNetworkImageView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.activity.listeners.AppConfig;
import stubserver.StubApiServer;

/** The tour screen, opened with a tour from the stub server as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class TourActivityTest {
    private StubApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: photos, stat bar, categories, places and description; share, start and a place tap. */
    @Test
    public void showsTheTourAndOpensWhatItsControlsName() throws Exception {
        // Place 1012 is marked as a favorite before the screen opens, so its row shows the
        // favorite button while row 0's stays invisible.
        AppController.getInstance().addFavorite(AppController.getInstance(), 1012);
        TourActivity activity = open(fetchTour(101));

        ViewPager pager = activity.findViewById(R.id.tour_viewPager);
        assertEquals(4, pager.getAdapter().getCount()); // the default image and three place photos
        // The pager's images load through the server, so the test waits for the request before
        // clicking.
        TestSupport.await("Picasso's photo", () -> server.log.contains("GET /media/red.png"));
        pager.findViewById(R.id.imageAdapterImage).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());

        assertEquals("Downtown Ithaca Walking Tour", text(activity, R.id.textViewTourName));
        assertEquals("Created By: Ithaca Walks", text(activity, R.id.tour_textViewCreatedBy));
        // Number and label are separate views; joining them with a space checks both, for example
        // "1.24" + " " + "miles".
        assertEquals("1.24 miles", text(activity, R.id.tour_textViewMileCount) + " " + text(activity, R.id.tour_textViewMileCountLabel));
        assertEquals("37 minute walk", text(activity, R.id.tour_textViewMinuteCount) + " " + text(activity, R.id.tour_textViewMinuteCountLabel));
        assertEquals("4 stops", text(activity, R.id.tour_textViewPlaceCount) + " " + text(activity, R.id.tour_textViewPlaceCountLabel));
        // Only the third category slot is checked, and its visibility shows that it was filled.
        assertEquals("Waterfalls", text(activity, R.id.tour_textViewCategory3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tour_textViewCategory3).getVisibility());

        ListView places = activity.findViewById(R.id.tour_listViewPlaces);
        assertEquals(4, places.getAdapter().getCount());
        View row = places.getAdapter().getView(1, null, places);
        assertTrue(row.findViewById(R.id.place_row_imageViewThumbnail) instanceof RoundedNetworkImageView);
        assertEquals("Clinton House", ((TextView) row.findViewById(R.id.place_row_textViewName)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.place_row_buttonFavorite).getVisibility());
        assertEquals(View.INVISIBLE, places.getAdapter().getView(0, null, places).findViewById(R.id.place_row_buttonFavorite).getVisibility());
        View recycled = places.getAdapter().getView(3, places.getAdapter().getView(0, null, places), places); // a place without an image
        // Recycling row 0's view for a place without an image must clear the URL that view held,
        // or the old thumbnail would come back.
        assertNull(ReflectionHelpers.getField(recycled.findViewById(R.id.place_row_imageViewThumbnail), "mUrl"));
        TestSupport.await("the thumbnails", () -> server.log.contains("GET /media/amber_tiny.png"));

        activity.findViewById(R.id.tour_buttonShare).performClick();
        // Share goes through a chooser, and the actual share intent sits inside its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Downtown Ithaca Walking Tour - http://localhost:18765/api/tour/101"));

        activity.findViewById(R.id.buttonStartTour).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The whole Tour is passed to the map as a Serializable extra.
        assertEquals(101, (int) ((Tour) map.getSerializableExtra("TOUR")).getId());

        // Position 1 is place 1012, and the tour's id and hashtag travel with it.
        places.performItemClick(row, 1, 1);
        Intent place = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("1012", ((com.bribera.bribera.models.Place) place.getSerializableExtra("PLACE")).id);
        assertEquals(101, place.getIntExtra("TOUR_ID", 0));
        assertEquals("#IthacaWalks", place.getStringExtra("HASHTAG"));
    }

    /** The place list is as tall as its rows at the list's width, a row whose name wraps included. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text that wraps
    public void placeListFitsEveryRowAtItsWidth() throws Exception {
        Tour tour = fetchTour(101);
        tour.getPlaces().get(3).name = "Ithaca Falls Natural Area, below the gorge trail, beside the old mill race";
        // Built by hand instead of with open(), to keep the controller for pause and resume.
        ActivityController<TourActivity> controller = Robolectric.buildActivity(TourActivity.class, new Intent().putExtra("TOUR", tour)).setup();
        controller.pause().resume(); // measured again, now that the list has its width
        shadowOf(Looper.getMainLooper()).idle();
        ListView places = controller.get().findViewById(R.id.tour_listViewPlaces);
        // All four rows are laid out, and the last row's bottom equals the list's height, so the
        // list is sized to show every row without scrolling.
        assertEquals(4, places.getChildCount());
        assertEquals(places.getChildAt(3).getBottom(), places.getHeight());
    }

    /** Links in the description are tracked by kind: web opens the browser, mail and phone the system. */
    @Test
    public void descriptionLinksAreTrackedAndOpened() throws Exception {
        TourActivity activity = open(fetchTour(101));
        WebView description = activity.findViewById(R.id.webViewTourDescription);
        // The description is loaded with a base URL, and its raw HTML is checked for the link
        // first.
        String html = shadowOf(description).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("href=\"http://localhost:18765/media/green.png\""));
        String[][] links = { // the web and mail values' Base64 forms hold a '/'
                {"http://localhost:18765/media/green.png?v=1", "web", BrowserActivity.class.getName()},
                {"mailto:tours@example.org?subject=Hi?", "email", null},
                {"tel:+16075550100", "phone", null}};
        for (String[] link : links) {
            assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, link[0]));
            // The expected prefix holds the kind, tour 101, -1, the URL-encoded standard Base64 of
            // the link and a trailing '/'; the device id after it is left open by using
            // startsWith.
            String tracked = "GET /api/click/" + link[1] + "/101/-1/" + URLEncoder.encode(
                    Base64.getEncoder().encodeToString(link[0].getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8) + "/";
            TestSupport.await("the " + link[1] + " click", () -> server.log.stream().anyMatch(line -> line.startsWith(tracked)));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            if (link[2] != null) {
                assertEquals(link[2], opened.getComponent().getClassName());
                assertEquals(link[0], opened.getStringExtra("URL"));
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(link[0], opened.getDataString());
            }
        }
        // Without an app for the scheme the link only shows a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, starting the tel: intent throws and the screen shows a toast
        // instead; the flag stays on because the test ends here.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "tel:+16075550100"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    /** The media buttons: the embed is injected into the description, else a web URL opens, else a toast. */
    @Test
    public void mediaButtonsPlayTheEmbedOrOpenTheUrlOrRefuse() throws Exception {
        Tour tour = fetchTour(101);
        TourActivity activity = open(tour);
        WebView description = activity.findViewById(R.id.webViewTourDescription);
        activity.findViewById(R.id.tour_buttonPlayAudio).performClick();
        // When an audio embed is present, the audio button injects an audio element into the page
        // through JavaScript.
        assertTrue(shadowOf(description).getLastEvaluatedJavascript().startsWith("document.getElementById('bribera-audio-embed').innerHTML = \"<audio controls"));
        activity.findViewById(R.id.tour_buttonPlayVideo).performClick();
        assertTrue(shadowOf(description).getLastEvaluatedJavascript().contains("bribera-video-container').style.display = 'block'"));

        // Clearing both embeds forces the URL fallback.
        tour.audio_oembed = "";
        tour.video_oembed = "";
        tour.audio_url = "https://example.org/chime.wav"; // Patterns.WEB_URL takes no bare "localhost"
        // Text that is not a URL makes the video button show a toast instead of starting anything.
        tour.video_url = "not a link";
        activity = open(tour);
        activity.findViewById(R.id.tour_buttonPlayAudio).performClick();
        Intent audio = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, audio.getAction());
        assertEquals("https://example.org/chime.wav", audio.getDataString());
        activity.findViewById(R.id.tour_buttonPlayVideo).performClick();
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());

        // Tour 102 has neither audio nor video, so both buttons are hidden.
        activity = open(fetchTour(102)); // no audio or video
        assertEquals(View.GONE, activity.findViewById(R.id.tour_buttonPlayAudio).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tour_buttonPlayVideo).getVisibility());
    }

    /**
     * Blocking fetch on the test thread, so nothing needs awaiting; the tour sits under the
     * top-level "tour" key of the reply.
     */
    static Tour fetchTour(int id) throws Exception {
        try (InputStream in = new URL(AppConfig.apiUrl + "/tour/" + id).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("tour"), Tour.class);
        }
    }

    /**
     * setup() has laid the screen out fully by the time it returns.
     */
    private static TourActivity open(Tour tour) {
        return Robolectric.buildActivity(TourActivity.class, new Intent().putExtra("TOUR", tour)).setup().get();
    }

    private static String text(TourActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
