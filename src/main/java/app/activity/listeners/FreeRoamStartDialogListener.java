/*
 * Switches the map into free-roam mode from its confirmation dialog, starting location updates and
 * refreshing the map.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.bribera.bribera.MapActivity;

public class FreeRoamStartDialogListener implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public FreeRoamStartDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before the timer starts, so the first timed update already sees free
        // roam.
        MapActivity.setFreeRoam(activity, true);
        MapActivity.startLocationTimer(activity);
        MapActivity.refreshMapState(activity);
        dialog.cancel();
    }
}
