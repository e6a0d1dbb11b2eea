/*
 * Picks the coordinates for MainActivity.fetchTours in a fixed order and starts the fetch on
 * whatever thread runs it.
 */
package app.activity.listeners;

import com.bribera.bribera.MainActivity;

/**
 * Fetches tours for the current location, else for the
 * selected location, else for the default location.
 */
public class LocationFallbackRunnable implements Runnable {

  public final MainRefreshListener refreshListener;

  public LocationFallbackRunnable(MainRefreshListener listener) {
    refreshListener = listener;
  }

  public void run() {
    // These defaults stay unless a device location or a usable selection replaces them below.
    double lat = MainActivity.DEFAULT_LATITUDE;
    double lng = MainActivity.DEFAULT_LONGITUDE;
    if (MainActivity.getLocation(refreshListener.activity) != null) {
      lat = MainActivity.getLocation(refreshListener.activity).getLatitude();
      lng = MainActivity.getLocation(refreshListener.activity).getLongitude();
    }
    if (MainActivity.getLocation(refreshListener.activity) == null) {
      // A selection counts only when both coordinates are non-zero; e.g. no device location and a
      // selection of (34.6, 0) keeps the defaults.
      if ((MainActivity.getSelectedLatitude(refreshListener.activity) != 0 &&
              MainActivity.getSelectedLongitude(refreshListener.activity) != 0)) {
        lat = MainActivity.getSelectedLatitude(refreshListener.activity);
        lng = MainActivity.getSelectedLongitude(refreshListener.activity);
      }
    }
    refreshListener.activity.fetchTours(lat, lng);
  }
}
