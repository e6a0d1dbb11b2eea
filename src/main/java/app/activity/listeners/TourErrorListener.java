/*
 * Handles a failed single-tour request by unlocking the tour list and reporting the failure on the
 * UI thread.
 */
package app.activity.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bribera.bribera.MainActivity;

public class TourErrorListener implements Response.ErrorListener {
    public final MainActivity activity;

    public TourErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MainActivity", "Error getting tour... " + error.toString());
        // Releasing the lock lets the user click a tour again to retry.
        MainActivity.setTourClickLocked(activity, false);
        activity.runOnUiThread(new TourLoadFailureRunnable(this));
    }
}
