/*
 * Receives location fixes for the main activity. On a fix it loads tours near that point unless
 * AppConfig.isWhitelabel is set. It stores the fix on the activity and as AppController's
 * lastLocation, unregisters itself from the location manager and closes the location dialog. The
 * stored location is what LocationTimeoutTask checks before it falls back to default coordinates,
 * and lastLocation is what DirectoryAdapter uses to compute distances.
 */
package app.activity.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import app.config.AppConfig;

import com.bribera.bribera.AppController;
import com.bribera.bribera.MainActivity;

public class MainLocationListener implements LocationListener {

    public final MainActivity activity;

    public MainLocationListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {

        Log.v("MainActivity", "Location aquired: " + location.getLatitude() + ", " + location.getLongitude());

        if (!AppConfig.isWhitelabel) {
            activity.loadToursNear(location.getLatitude(), location.getLongitude());
        }

        // Once the location is stored here, a later run of LocationTimeoutTask finds it set and
        // skips its fallback.
        MainActivity.setLocation(activity, location);
        AppController.getInstance().lastLocation = location;
        // Unregistering right after the first fix keeps later fixes from reloading the tour list
        // again.
        MainActivity.getLocationManager(activity).removeUpdates(this);

        activity.locationDialog.cancel();
    }

    /**
     * The status and provider callbacks below only log and do not change any state.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

        Log.v("MainActivity", "Location manager status changed: " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {

        Log.v("MainActivity", "Location manager provider enabled: " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {

        Log.v("MainActivity", "Location manager provider disabled: " + provider);
    }
}
