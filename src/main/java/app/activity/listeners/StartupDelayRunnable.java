package app.activity.listeners;

import android.os.SystemClock;

import com.bribera.bribera.MainActivity;

/**
 * Waits three seconds, then shows a message to the user
 * that location services appear to be disabled.
 */
public class StartupDelayRunnable implements Runnable {

    public final MainActivity mainActivity;

    public StartupDelayRunnable(MainActivity activity) {
        mainActivity = activity;
    }

    public void run() {
      // Blocks the calling thread for 3 seconds, so this must run off the UI thread. The toast is
      // then posted back to it.
      SystemClock.sleep(3000L);
      mainActivity.runOnUiThread(new LocationToastRunnable(this));
    }
}
