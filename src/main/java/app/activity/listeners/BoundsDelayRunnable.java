/*
 * Waits one second, then posts the bounds camera move to the UI thread.
 */
package app.activity.listeners;

import android.os.SystemClock;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.bribera.bribera.MapActivity;

public class BoundsDelayRunnable implements Runnable {
    public final MapActivity activity;
    public final LatLngBounds bounds;

    public BoundsDelayRunnable(MapActivity activity, LatLngBounds bounds) {
        this.activity = activity;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        // Blocks the calling thread, so this must run off the UI thread; the camera step is posted
        // back because map calls belong on the UI thread.
        SystemClock.sleep(1000);
        activity.runOnUiThread(new BoundsCameraRunnable(this));
    }
}
