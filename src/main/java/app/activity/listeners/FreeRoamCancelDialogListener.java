/*
 * Leaves free-roam mode from its confirmation dialog and resets the route and map display.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.bribera.bribera.MapActivity;

public class FreeRoamCancelDialogListener implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public FreeRoamCancelDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MapActivity.setFreeRoam(activity, false);
        // The route is cleared while the location timer is stopped, and timing restarts before the
        // map is refreshed.
        MapActivity.stopLocationTimer(activity);
        MapActivity.clearRoute(activity);
        MapActivity.startLocationTimer(activity);
        MapActivity.refreshMapState(activity);
        dialog.cancel();
    }
}
