/*
 * Handles a successful tours response for the main screen. It stops the pull-to-refresh spinner,
 * has the activity parse the JSON and shows any tours found. With no tours it hides the indicator
 * container and shows one of three messages. White-label builds ask for a retry. An empty result
 * before the location is resolved falls back once to tours around the default coordinates. Any
 * later empty result reports a failure.
 */
package app.activity.listeners;

import android.view.View;
import android.widget.Toast;

import app.config.AppConfig;

import com.android.volley.Response;
import com.bribera.bribera.MainActivity;
import com.bribera.bribera.models.Tour;

import java.util.List;

import org.json.JSONObject;

public class ToursResponseListener implements Response.Listener {

    public final MainActivity activity;

    public ToursResponseListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {

        // The request must deliver a JSONObject, or this cast throws.
        JSONObject jsonObject = (JSONObject) response;

        // Stop refreshing
        MainActivity.getSwipeRefresh(activity).setRefreshing(false);

        List<Tour> results = activity.parseTours(jsonObject);

        // A null result and an empty list are treated the same way.
        if (results != null && !results.isEmpty()) {

            activity.showTours(results);

        } else {

            MainActivity.getSwipeRefresh(activity).setRefreshing(false);
            MainActivity.getIndicatorContainer(activity).setVisibility(View.GONE);

            if (AppConfig.isWhitelabel) {

                Toast.makeText(activity, "Unable to load tours. Please try again by swiping down to refresh.", Toast.LENGTH_LONG).show();

            } else if (!MainActivity.isLocationResolved(activity)) {

                Toast.makeText(activity, "Sorry, we couldn't find any local tours, but here are a few from Ithaca, NY.", Toast.LENGTH_LONG).show();

                activity.fetchTours(MainActivity.DEFAULT_LATITUDE, MainActivity.DEFAULT_LONGITUDE);

                // Marking the location as resolved after the fallback fetch means a second empty
                // response shows the failure toast instead of fetching the defaults again, so the
                // fallback cannot repeat in a loop.
                MainActivity.setLocationResolved(activity, true);

            } else {

                Toast.makeText(activity, "Unable to load tour list. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
