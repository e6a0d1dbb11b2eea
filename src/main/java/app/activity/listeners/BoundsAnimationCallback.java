package app.activity.listeners;

import com.bribera.bribera.MapActivity;

public class BoundsAnimationCallback implements c.f.b.j.y.a_2
{
    public final BoundsCameraRunnable parent;

    public BoundsAnimationCallback(BoundsCameraRunnable parent) {
        this.parent = parent;
    }

    /**
     * Both callbacks resume tracking, so an interrupted camera move still leaves tracking on.
     */
    @Override
    public void a() {
        MapActivity.resumeTracking(parent.boundsTask.activity);
    }

    @Override
    public void onCancel() {
        MapActivity.resumeTracking(parent.boundsTask.activity);
    }
}
