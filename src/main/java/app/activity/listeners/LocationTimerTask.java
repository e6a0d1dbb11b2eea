/*
 * Timer task that hands each tick to a Handler so the map location update runs on that handler's
 * thread.
 */
package app.activity.listeners;

import android.os.Handler;

import com.bribera.bribera.MapActivity;

import java.util.TimerTask;

public class LocationTimerTask extends TimerTask {
    public final MapActivity activity;
    public final Handler handler;

    public LocationTimerTask(MapActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // TimerTask.run executes on the Timer's own thread; posting moves the work to the
        // handler's looper.
        handler.post(new LocationUpdateRunnable(this));
    }
}
