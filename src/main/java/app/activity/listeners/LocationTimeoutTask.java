/*
 * Runs when the wait for a location fix runs out. If the main activity still has no location, it
 * tells the user, unregisters the activity's location listener and closes the location dialog.
 * Unless AppConfig.isWhitelabel is set, it then loads tours around the default coordinates.
 */
package app.activity.listeners;

import android.util.Log;
import android.widget.Toast;

import app.config.AppConfig;

import com.bribera.bribera.MainActivity;

public class LocationTimeoutTask implements Runnable {

    public final MainActivity activity;

    public LocationTimeoutTask(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        // If a fix arrived first, MainLocationListener has already stored it, loaded tours and
        // closed the dialog, so this task does nothing.
        if (MainActivity.getLocation(activity) == null) {

            Log.d("MainActivity", "Location manager timeout");
            Toast.makeText(activity, "Unable to determine your location. Loading tours around Ithaca, NY.", Toast.LENGTH_LONG).show();

            MainActivity.getLocationManager(activity).removeUpdates(MainActivity.getLocationListener(activity));

            activity.locationDialog.cancel();

            if (!AppConfig.isWhitelabel) {
                activity.loadToursNear(MainActivity.DEFAULT_LATITUDE, MainActivity.DEFAULT_LONGITUDE);
            }
        }
    }
}
