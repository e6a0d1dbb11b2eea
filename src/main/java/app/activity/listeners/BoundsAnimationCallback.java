/*
 * Restores map location tracking once the bounds camera animation ends, whether it completes or is
 * interrupted.
 */
package app.activity.listeners;

import com.bribera.bribera.MapActivity;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class BoundsAnimationCallback implements MapboxMap.CancelableCallback
{
    public final BoundsCameraRunnable parent;

    public BoundsAnimationCallback(BoundsCameraRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        MapActivity.resumeTracking(parent.boundsTask.activity);
    }

    @Override
    public void onCancel() {
        // Cancelling also resumes tracking, so an interrupted fit never leaves tracking paused.
        MapActivity.resumeTracking(parent.boundsTask.activity);
    }
}
