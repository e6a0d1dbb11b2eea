package app.activity.listeners;

import com.bribera.bribera.MainActivity;

/**
 * Fetches tours for the current location, else for the
 * selected location, else for the default location.
 */
public class LocationFallbackRunnable implements Runnable {

  public final MainRefreshListener locationTask;

  public LocationFallbackRunnable(MainRefreshListener fallBackTask) {
    locationTask = fallBackTask;
  }

  public void run() {
    double lat = MainActivity.DEFAULT_LATITUDE;
    double lng = MainActivity.DEFAULT_LONGITUDE;
    if (MainActivity.getLocation(locationTask.activity) != null) {
      lat = MainActivity.getLocation(locationTask.activity).getLatitude();
      lng = MainActivity.getLocation(locationTask.activity).getLongitude();
    }
    // Selected coordinates replace the defaults only when there is no current location and both
    // are non-zero. A selection at latitude or longitude 0 counts as unset.
    if (MainActivity.getLocation(locationTask.activity) == null) {
      if ((MainActivity.getSelectedLatitude(locationTask.activity) != 0 &&
              MainActivity.getSelectedLongitude(locationTask.activity) != 0)) {
        lat = MainActivity.getSelectedLatitude(locationTask.activity);
        lng = MainActivity.getSelectedLongitude(locationTask.activity);
      }
    }
    locationTask.activity.fetchTours(lat, lng);
  }
}
