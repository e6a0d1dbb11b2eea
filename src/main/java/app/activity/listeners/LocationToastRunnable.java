package app.activity.listeners;

import android.widget.Toast;

/**
 * Displays a toast stating that the location services
 * appear to be disabled.
 */
public class LocationToastRunnable implements Runnable {

  public final StartupDelayRunnable delayRunnable;

  public LocationToastRunnable(StartupDelayRunnable startupDelayRunnable) {
    delayRunnable = startupDelayRunnable;
  }

  /**
   * Shows a Toast, so it must run on the UI thread. StartupDelayRunnable posts it there.
   */
  public void run() {
    Toast.makeText(delayRunnable.mainActivity,
            "Error: Location services appear to be disabled. Loading default tours.",
            Toast.LENGTH_LONG).show();
  }
}
