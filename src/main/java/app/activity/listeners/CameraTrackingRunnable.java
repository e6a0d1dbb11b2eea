/*
 * Delayed task posted by CameraTrackingListener that resumes map tracking on that listener's
 * activity.
 */
package app.activity.listeners;

import com.bribera.bribera.MapActivity;

public class CameraTrackingRunnable implements Runnable {
    public final CameraTrackingListener parent;

    public CameraTrackingRunnable(CameraTrackingListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MapActivity.resumeTracking(parent.activity);
    }
}
