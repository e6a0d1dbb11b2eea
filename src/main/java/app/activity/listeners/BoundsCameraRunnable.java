package app.activity.listeners;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.bribera.bribera.MapActivity;

public class BoundsCameraRunnable implements Runnable {
    public final BoundsDelayRunnable boundsTask;

    public BoundsCameraRunnable(BoundsDelayRunnable boundsTask) {
        this.boundsTask = boundsTask;
    }

    @Override
    public void run() {
        // Runs on the UI thread via BoundsDelayRunnable; BoundsAnimationCallback resumes tracking
        // afterwards.
        c.f.b.j.y camera = MapActivity.getCamera(boundsTask.activity);
        LatLngBounds bounds = boundsTask.bounds;
        camera.b(new c.f.b.c.c_2(bounds, 70, 20, 70, 20), 3000, new BoundsAnimationCallback(this));
    }
}
