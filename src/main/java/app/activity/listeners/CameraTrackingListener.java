/*
 * Restarts camera tracking five seconds after it drops to no tracking, provided tracking is still
 * enabled in the map activity.
 */
package app.activity.listeners;

import android.os.Handler;
import android.util.Log;

import com.bribera.bribera.MapActivity;
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener;
import com.mapbox.mapboxsdk.location.modes.CameraMode;

public class CameraTrackingListener implements OnCameraTrackingChangedListener {
    public final MapActivity activity;

    public CameraTrackingListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraTrackingDismissed() {
        Log.i("MapActivity", "onCameraTrackingDismissed");
    }

    @Override
    public void onCameraTrackingChanged(int currentMode) {
        // Only a switch to CameraMode.NONE needs action; other modes already track.
        if (currentMode == CameraMode.NONE && MapActivity.isTrackingEnabled(activity)) {

            // Handler() binds to the current thread's looper, so the delayed resume runs on the
            // thread delivering this callback; each change to NONE posts its own resume.
            new Handler().postDelayed(new CameraTrackingRunnable(this), 5000L);
        }
    }
}
