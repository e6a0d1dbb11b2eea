/*
 * Drives five screens under Robolectric against the stub API server, which each test starts on the
 * default port and stops afterwards: the image viewer, the in-app browser, the tour-complete
 * screen, the beacon screen and the mailing-list signup. Each screen is built with
 * Robolectric.buildActivity from the same intent extras its callers set. Outgoing navigation is
 * read back with getNextStartedActivity instead of starting the next screen. Asynchronous work is
 * waited for by pumping the main looper through TestSupport.await, and effects on the server side
 * are checked against the server's request log.
 */
package com.bribera.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bribera.LakeHartwell.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.device.BrowserLinkSpan;
import app.util.WebUtils;
import stubserver.StubApiServer;

/** The image viewer, the in-app browser, the tour-complete and beacon screens and the mailing-list signup. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
    /**
     * Replaced for every test by setUp; tests search its log of request lines with contains, or
     * with startsWith when the line ends in a value they do not know.
     */
    private StubApiServer server;

    @Before
    public void setUp() {
        // TestSupport.startServer also sets up Picasso's provider and grants both location
        // permissions; every test binds the same DEFAULT_PORT, so tearDown has to stop the server
        // before the next test starts one.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: a photo in the place's pager opens the viewer, which loads it, shows its attribution and closes on a tap. */
    @Test
    public void aPhotoOfThePlaceOpensInTheViewer() throws Exception {
        // Gets a PlaceActivity through the helper shared with PlaceActivityTest; the pager's
        // children are the image pages it has already laid out.
        PlaceActivity place = PlaceActivityTest.placeFromTourScreen();
        ViewPager pager = place.findViewById(R.id.place_viewPagerImages);
        // Every laid-out page is scanned instead of taking an index, because the wanted page is
        // identified by its attribution text; if no page matches, page stays null and the click
        // below throws.
        View page = null; // the main image's page shows its attribution
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.imageAdapterText);
            if (text.getText().toString().equals("Photo By: Placeholder image")) page = pager.getChildAt(i);
        }
        // The asserted extra shows that the viewer is handed the large image's URL.
        page.findViewById(R.id.imageAdapterImage).performClick();
        Intent open = shadowOf(place).getNextStartedActivity();
        assertEquals("http://localhost:18765/media/red_large.png", open.getStringExtra("URL"));

        // setup() runs create, start and resume, so the viewer starts its Picasso load here.
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, open).setup().get();
        // Done means a drawable is set and the enter transition the viewer postponed has been
        // started again.
        awaitPicasso("the photo", () -> viewer.imageView.getDrawable() != null && !enterPostponed(viewer));
        assertEquals("Photo By: Placeholder image", viewer.attributionText.getText().toString());
        // A tap on the image itself finishes the viewer.
        viewer.imageView.performClick();
        assertTrue(viewer.isFinishing());

        // A photo that fails to load still lets the screen in.
        ImageActivity missing = Robolectric.buildActivity(ImageActivity.class,
                new Intent().putExtra("URL", "http://localhost:18765/media/none.png")).setup().get();
        // Only the transition is checked for a failed load: the screen must still resume its
        // postponed entry when the image cannot be fetched.
        awaitPicasso("the failed load", () -> !enterPostponed(missing));
    }

    /** Picasso hands its results over in batches, 200 ms apart on the looper's clock, which only moves when told. */
    private static void awaitPicasso(String what, BooleanSupplier condition) {
        TestSupport.await(what, () -> {
            // Each pass moves the paused looper clock on by 100 ms, so two passes cover one 200 ms
            // batch; the plain idle() in TestSupport.await alone would never reach Picasso's
            // delayed delivery.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Activity has no public way to ask whether its enter transition is postponed, so this reads
     * the private transition-state fields by reflection.
     */
    private static boolean enterPostponed(Activity activity) {
        Object state = ReflectionHelpers.getField(activity, "mActivityTransitionState");
        return ReflectionHelpers.getField(state, "mIsEnterPostponed");
    }

    /** Job: a link in the place's description is counted and opens in the browser: Referer on the first load, the page title, the menu. */
    @Test
    public void aDescriptionLinkIsCountedAndOpensInTheBrowser() throws Exception {
        PlaceActivity place = PlaceActivityTest.placeFromTourScreen();
        WebView description = place.findViewById(R.id.place_webViewDescription);
        String url = "http://localhost:18765/api/donate/101";
        // A true return means the description's WebView does not navigate itself and the app
        // handles the link.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, url));
        // The expected click line carries the kind web, the two ids, the URL Base64-encoded
        // without line breaks and then URL-encoded (Base64 output can hold '/', '+' and '='), and
        // the device id from WebUtils.
        String click = "GET /api/click/web/101/1011/" + URLEncoder.encode(Base64.encodeToString(url.getBytes(), Base64.NO_WRAP), StandardCharsets.UTF_8) + "/" + WebUtils.getUuid(place);
        // The click report is sent asynchronously, so the test waits until it reaches the server
        // log.
        TestSupport.await(click, () -> server.log.contains(click));
        Intent open = shadowOf(place).getNextStartedActivity();
        assertEquals(url, open.getStringExtra("URL"));
        // With checkActivities(true), startActivity throws when nothing resolves the intent, which
        // sends the mailto link down the toast path; it is switched off again so later starts are
        // only recorded.
        shadowOf(place.getApplication()).checkActivities(true); // no app for mail here: only a toast
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "mailto:tours@example.org"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        shadowOf(place.getApplication()).checkActivities(false);

        // The browser is built from the intent the place screen asked for.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        WebView page = browser.findViewById(R.id.browser_webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The first load sends a Referer header along with the URL.
        assertEquals("http://tourguide.example", shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
        shadowOf(page).getWebViewClient().onPageFinished(page, url); // as the engine reports the loaded page
        // The title asserted is the URL that was passed to onPageFinished.
        assertEquals(url, browser.getSupportActionBar().getTitle().toString());
        // Open-external hands the current URL to the system with ACTION_VIEW and leaves the
        // browser open; only the close item finishes it.
        shadowOf(browser).clickMenuItem(R.id.menu_browser_open_external);
        Intent external = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(url, external.getDataString());
        assertFalse(browser.isFinishing());
        shadowOf(browser).clickMenuItem(R.id.menu_browser_close);
        assertTrue(browser.isFinishing());

        // A sign-in that ends on a login-success page closes the browser with RESULT_OK.
        String success = "https://disqus.com/next/login-success";
        // This browser is started with the success URL itself; finishing comes from
        // onPageFinished, not from the initial load.
        BrowserActivity login = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("URL", success)).setup().get();
        WebView loginPage = login.findViewById(R.id.browser_webView);
        shadowOf(loginPage).getWebViewClient().onPageFinished(loginPage, success);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** Job: the tour-complete screen shows the tour's message with its links, or the default one; close. */
    @Test
    public void tourCompleteShowsTheMessageWithLinksOrTheDefault() {
        // The message holds one bare web URL, which the screen turns into a BrowserLinkSpan.
        TourCompleteActivity complete = Robolectric.buildActivity(TourCompleteActivity.class,
                new Intent().putExtra("MESSAGE", "Thanks! Support us at http://localhost:18765/api/donate/101")).setup().get();
        TextView message = complete.findViewById(R.id.tour_complete_textViewMessage);
        assertTrue(message.getText().toString().startsWith("Thanks! Support us at"));
        // Exactly one span is expected, so the plain text around the URL must not be linked.
        BrowserLinkSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), BrowserLinkSpan.class);
        assertEquals(1, links.length);
        // Clicking the span opens the in-app browser, not a system viewer.
        links[0].onClick(message);
        Intent open = shadowOf(complete).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://localhost:18765/api/donate/101", open.getStringExtra("URL"));
        complete.findViewById(R.id.tour_complete_buttonClose).performClick();
        assertTrue(complete.isFinishing());

        // A message of only whitespace counts as absent and is replaced by the default text.
        TourCompleteActivity plain = Robolectric.buildActivity(TourCompleteActivity.class, new Intent().putExtra("MESSAGE", " ")).setup().get();
        assertTrue(((TextView) plain.findViewById(R.id.tour_complete_textViewMessage)).getText().toString().startsWith("Congratulations, you just finished the tour!"));
    }

    /** Job: the beacon's message; its links open in the browser, tel: and mailto: in the system; close returns RESULT_OK; a blank one closes. */
    @Test
    public void beaconShowsItsMessageAndItsLinksAndClosesWithOk() {
        String html = "<h2>Commons Fountain</h2><p>Built in 1975.</p>";
        BeaconActivity beacon = Robolectric.buildActivity(BeaconActivity.class, new Intent().putExtra("MESSAGE", html)).setup().get();
        WebView page = beacon.findViewById(R.id.beacon_webView);
        // The HTML is loaded as data, unchanged.
        assertEquals(html, shadowOf(page).getLastLoadData().data);
        // A web link is consumed and opened in BrowserActivity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:18765/media/red.png"));
        assertEquals(BrowserActivity.class.getName(), shadowOf(beacon).getNextStartedActivity().getComponent().getClassName());
        // tel: goes to the system with ACTION_VIEW; the return value is not checked here.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+16075550100");
        Intent call = shadowOf(beacon).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+16075550100", call.getDataString());
        // Close sets RESULT_OK before it finishes.
        beacon.findViewById(R.id.beacon_buttonClose).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(beacon).getResultCode());
        assertTrue(beacon.isFinishing());

        // A blank message finishes the beacon during setup, before any user action.
        assertTrue(Robolectric.buildActivity(BeaconActivity.class, new Intent().putExtra("MESSAGE", "  ")).setup().get().isFinishing());
    }

    /** Job: the signup posts name, email and zip for the tour, says so, keeps them and closes. */
    @Test
    public void mailingListSignupPostsTheFormAndCloses() {
        // Tour 101 is known to the server; the error test uses 999 instead.
        MailingListActivity signup = startSignup(101);
        fill(signup, "Ann Lee", "ann@example.org", "14850");
        signup.submitButton.performClick();
        // The post and its reply are asynchronous, so finishing is the sign that the reply has
        // been handled.
        TestSupport.await("the signup", signup::isFinishing);
        // The form is URL-encoded, so the space in "Ann Lee" becomes '+' and the '@' becomes %40.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("POST /api/subscribe/101 ")
                && l.contains("name=Ann+Lee") && l.contains("email=ann%40example.org") && l.contains("zip=14850")));
        assertEquals("Subscribed. Thank you!", ShadowToast.getTextOfLatestToast());
        // The preferences file name and keys must match the ones the app writes.
        SharedPreferences saved = signup.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        assertTrue(saved.getBoolean("mailingListSubscribed", false));
        assertEquals("ann@example.org", saved.getString("mailingListEmail", ""));
    }

    @Test
    public void aServerErrorShowsTheErrorDialog() {
        MailingListActivity signup = startSignup(999); // the server knows no such tour
        fill(signup, "Ann Lee", "ann@example.org", "14850");
        signup.submitButton.performClick();
        // A failed POST shows an alert titled Error and leaves the form open.
        TestSupport.await("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(signup.isFinishing());
    }

    /** The checks: each empty field, whitespace counting as empty, and a malformed email; nothing is sent until all pass. */
    @Test
    public void mailingListChecksEveryFieldBeforeSending() throws Exception {
        MailingListActivity signup = startSignup(101);
        // A whitespace-only name is treated as empty, and all three errors are set in one pass,
        // not just the first.
        fill(signup, "  ", "", "");
        signup.submitButton.performClick();
        assertEquals("Please enter your name", signup.nameField.getError().toString());
        assertEquals("Please enter a valid email address", signup.emailField.getError().toString());
        assertEquals("Please enter your zip code", signup.zipField.getError().toString());

        // A fresh activity, so errors from the first form cannot carry over.
        MailingListActivity second = startSignup(101);
        // An address without a top-level domain is rejected, while the valid name gets no error.
        fill(second, "Ann Lee", "ann@example", "14850");
        second.submitButton.performClick();
        assertNull(second.nameField.getError());
        assertEquals("Please enter a valid email address", second.emailField.getError().toString());
        // No request is expected, so there is nothing to await; a fixed pause gives a wrongly sent
        // POST time to reach the log.
        Thread.sleep(300);
        assertFalse(server.log.stream().anyMatch(l -> l.startsWith("POST /api/subscribe")));
    }

    /** As MapActivity.submitMailingList starts it. */
    private static MailingListActivity startSignup(int tourId) {
        // The tour id is an int extra and selects the subscribe path, /api/subscribe/<id>.
        return Robolectric.buildActivity(MailingListActivity.class, new Intent().putExtra("TOUR_ID", tourId)).setup().get();
    }

    /**
     * The text is set directly on the fields, without focus or key events.
     */
    private static void fill(MailingListActivity signup, String name, String email, String zip) {
        signup.nameField.setText(name);
        signup.emailField.setText(email);
        signup.zipField.setText(zip);
    }
}
