/*
 * Robolectric tests that drive MainActivity's tour list against the stub API server and check what
 * each tap leads to. setUp starts the server, sets a last-known GPS fix, builds MainActivity and
 * waits for the list to have an adapter; tearDown stops the server. The helper tap clicks the row
 * of a tour id, nextStarted waits for and takes the next Intent that main started, openPasscode
 * taps tour 106 and builds the PasscodeActivity from its Intent, and returnResult hands that
 * screen's result back to main. Assertions share two pieces of state: main's click lock, read
 * through MainActivity.isTourClickLocked, and server.log, the request lines the server received.
 */
package com.bribera.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Tour;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubApiServer;

/** Opening a tour from the tour list: loading a public tour, and the passcode screen of a private one. */
@RunWith(RobolectricTestRunner.class)
public class TourOpeningTest {
    /**
     * Created anew for each test in setUp and stopped in tearDown; the assertions search its log
     * for the requests the app made.
     */
    private StubApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The fix is in place before MainActivity is built, so it already exists when the activity
        // is created.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.5);
        here.setLongitude(-76.5);
        shadowOf((LocationManager) AppController.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // setup() runs the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listView);
        // tap reads the rows from the adapter, so every test first waits until the list has one.
        TestSupport.await("the tour list", () -> list.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: a tapped public tour is fetched, cached to its file and opened on the screen for its type. */
    @Test
    public void tappingPublicToursLoadsCachesAndOpensTheScreenOfTheirType() throws Exception {
        // Columns are tour id, expected screen, and the expected DIRECTORY, EVENT and DRIVING
        // extras; for example, 104 must open DirectoryActivity with only EVENT set to true.
        Object[][] cases = {
                {101, TourActivity.class, false, false, false},
                {102, TourActivity.class, false, false, false},
                {103, DirectoryActivity.class, true, false, false},
                {104, DirectoryActivity.class, false, true, false},
                {105, DirectoryActivity.class, false, false, true}};
        for (Object[] c : cases) {
            int id = (Integer) c[0];
            tap(id);
            // nextStarted takes the Intent off main's queue, so the next case in the loop waits
            // for a new one.
            Intent opened = nextStarted(main);
            assertTrue(server.log.contains("GET /api/tour/" + id));
            assertEquals(((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            Tour tour = (Tour) opened.getSerializableExtra("TOUR");
            assertEquals(id, (int) tour.getId());
            assertTrue(tour.getPlaces().size() > 1);
            assertEquals(c[2], opened.getBooleanExtra("DIRECTORY", false));
            assertEquals(c[3], opened.getBooleanExtra("EVENT", false));
            assertEquals(c[4], opened.getBooleanExtra("DRIVING", false));
            // The cache is the file cachedTour_<id> in the app's files directory, for example
            // cachedTour_105; only its name field is compared with the opened tour.
            String cached = new String(Files.readAllBytes(new File(main.getFilesDir(), "cachedTour_" + id).toPath()));
            assertTrue(cached.contains("\"name\":\"" + tour.getName() + "\""));
            // The lock must be free again after each open, or the next case's tap would be
            // ignored.
            assertFalse(MainActivity.isTourClickLocked(main));
        }
    }

    /** Taps are ignored while a tour loads; a failed load says so and frees the list again. */
    @Test
    public void theClickLockIgnoresTapsWhileLoadingAndAFailureReleasesIt() {
        // The second tap comes while tour 101 is still loading, so no request for 102 may appear
        // in the log.
        tap(101);
        tap(102);
        nextStarted(main);
        assertFalse(server.log.stream().anyMatch(line -> line.startsWith("GET /api/tour/102")));

        // With the server gone, the load of 103 fails, which must show the toast and release the
        // lock.
        server.stop();
        tap(103);
        TestSupport.await("the failure toast", () -> "Unable to load tour. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MainActivity.isTourClickLocked(main));
    }

    /** Job: a private tour asks for its passcode; the accepted passcode loads the tour behind it. */
    @Test
    public void privateTourAsksForThePasscodeAndLoadsWithIt() {
        PasscodeActivity passcode = openPasscode();
        assertTrue(((TextView) passcode.findViewById(R.id.passcode_contactInfo)).getText().toString().endsWith("Ithaca Walks\ntours@example.org"));
        EditText field = passcode.findViewById(R.id.passcode_editTextPasscode);
        // An empty submit only marks the field with an error and sends no authenticate request.
        passcode.findViewById(R.id.passcode_buttonSubmit).performClick();
        assertEquals("Please enter the password", field.getError().toString());
        assertFalse(server.log.stream().anyMatch(line -> line.startsWith("POST /api/authenticate")));

        field.setText("letmein");
        passcode.findViewById(R.id.passcode_buttonSubmit).performClick();
        // The screen finishing is the sign that the server accepted the passcode.
        TestSupport.await("the accepted passcode", passcode::isFinishing);
        assertEquals("Password accepted", ShadowToast.getTextOfLatestToast());
        // The log line carries the form body, so both form fields can be checked.
        assertTrue(server.log.stream().anyMatch(line -> line.startsWith("POST /api/authenticate ")
                && line.contains("passcode=letmein") && line.contains("tour_id=106")));
        ShadowActivity shadow = shadowOf(passcode);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // This replays the passcode screen's OK result to main for the request it started; main
        // must then fetch the tour with the passcode as the last path segment.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadow.getResultIntent());
        Intent opened = nextStarted(main);
        assertTrue(server.log.contains("GET /api/tour/106/letmein"));
        assertEquals(TourActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, ((Tour) opened.getSerializableExtra("TOUR")).getPlaces().size());
    }

    /** A wrong passcode is counted; the failure past MAX_ATTEMPTS closes the screen and frees the list. */
    @Test
    public void wrongPasscodesAreCountedAndTooManyCloseTheScreen() {
        PasscodeActivity passcode = openPasscode();
        EditText field = passcode.findViewById(R.id.passcode_editTextPasscode);
        // The loop makes MAX_ATTEMPTS + 1 wrong tries: up to MAX_ATTEMPTS each gives "Invalid
        // Password" and leaves the screen open, and the one after gives "Too Many Failures" and
        // finishes it.
        for (int attempt = 1; attempt <= PasscodeActivity.MAX_ATTEMPTS + 1; attempt++) {
            field.setText("guess" + attempt);
            passcode.findViewById(R.id.passcode_buttonSubmit).performClick();
            // The lambda needs an effectively final copy of the loop counter.
            int count = attempt;
            TestSupport.await("failure " + attempt, () -> PasscodeActivity.getAttempts(passcode) == count);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(attempt > PasscodeActivity.MAX_ATTEMPTS ? "Too Many Failures" : "Invalid Password", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // Idling the main looper runs the work posted by the dialog click before the field and
            // finishing state are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", field.getText().toString());
            assertEquals(attempt > PasscodeActivity.MAX_ATTEMPTS, passcode.isFinishing());
        }
        // After too many failures, main gets a cancel and no tour.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(passcode).getResultCode());
        returnResult(passcode);
        assertFalse(MainActivity.isTourClickLocked(main));
    }

    /** Cancel and back both return without a tour and release the list's click lock. */
    @Test
    public void cancelAndBackReleaseTheClickLock() {
        PasscodeActivity passcode = openPasscode();
        passcode.findViewById(R.id.passcode_buttonCancel).performClick();
        assertTrue(passcode.isFinishing());
        returnResult(passcode);
        assertFalse(MainActivity.isTourClickLocked(main));

        passcode = openPasscode();
        passcode.onBackPressed();
        assertTrue(passcode.isFinishing());
        returnResult(passcode);
        assertFalse(MainActivity.isTourClickLocked(main));
        // Neither way out of the passcode screen may lead to a tour request.
        assertFalse(server.log.stream().anyMatch(line -> line.startsWith("GET /api/tour/106")));
    }

    private PasscodeActivity openPasscode() {
        tap(106);
        // The lock stays held while the passcode screen is open, until its result comes back.
        assertTrue(MainActivity.isTourClickLocked(main));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PasscodeActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the started activity by itself, so the test builds it from
        // the recorded Intent.
        return Robolectric.buildActivity(PasscodeActivity.class, intent).setup().get();
    }

    private void returnResult(PasscodeActivity passcode) {
        ShadowActivity shadow = shadowOf(passcode);
        // The pending request for the passcode screen lets receiveResult match the result to it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array carries the Intent out of the lambda, which cannot assign a local
        // variable.
        TestSupport.await("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private void tap(int tourId) {
        ListView list = main.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Tour) list.getAdapter().getItem(i)).getId() == tourId) {
                // A row view is built with getView to pass to performItemClick; position i also
                // serves as the row id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Reached only when the list has no row with that tour id.
        throw new AssertionError("No row for tour " + tourId);
    }
}
