/*
 * Handles a failed tour-list request: stops the swipe-refresh spinner, logs the error and posts an
 * ErrorDialogTask to the UI thread.
 */
package app.activity.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bribera.bribera.MainActivity;

public class ToursErrorListener implements Response.ErrorListener {
    public final MainActivity activity;

    public ToursErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stopping the spinner first lets the user pull to refresh again.
        MainActivity.getSwipeRefresh(activity).setRefreshing(false);
        Log.e("MainActivity", "getToursFromWebService error: " + error.getMessage());
        activity.runOnUiThread(new ErrorDialogTask(this));
    }
}
