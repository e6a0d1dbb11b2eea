/*
 * Performs one location update for the map activity on the handler's thread.
 */
package app.activity.listeners;

import com.bribera.bribera.MapActivity;

public class LocationUpdateRunnable implements Runnable {
    public final LocationTimerTask task;

    public LocationUpdateRunnable(LocationTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Any exception is dropped, so a failed update is skipped and the next tick tries
            // again.
            MapActivity.updateLocation(task.activity);
        } catch (Exception ignored) {
        }
    }
}
