/*
 * Runs on the UI thread to animate the map camera so the stored bounds fit the view.
 */
package app.activity.listeners;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.bribera.bribera.MapActivity;

public class BoundsCameraRunnable implements Runnable {
    public final BoundsDelayRunnable boundsTask;

    public BoundsCameraRunnable(BoundsDelayRunnable boundsTask) {
        this.boundsTask = boundsTask;
    }

    @Override
    public void run() {
        MapboxMap camera = MapActivity.getCamera(boundsTask.activity);
        LatLngBounds bounds = boundsTask.bounds;
        // Padding of 70, 20, 70, 20 pixels is left, top, right and bottom; the move takes 3000 ms
        // and hands control back to tracking through the callback.
        camera.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70, 20, 70, 20), 3000, new BoundsAnimationCallback(this));
    }
}
