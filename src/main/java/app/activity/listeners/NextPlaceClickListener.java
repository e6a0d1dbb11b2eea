/*
 * Moves the tour past its current next place, or ends the tour when no forward skip is allowed.
 */
package app.activity.listeners;

import android.view.View;

import com.bribera.bribera.MapActivity;
import com.bribera.bribera.models.Place;

public class NextPlaceClickListener implements View.OnClickListener {
    public final MapActivity activity;

    public NextPlaceClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(MapActivity.getTour(activity).canSkipPlaceForward()) {
            // In free roam the current target is marked skipped and the closest place to the user
            // becomes the new target; in standard mode the tour steps forward in order.
            if (MapActivity.isFreeRoam(activity)) {
                MapActivity.getTour(activity).getNextPlace().setSkipped(true);
                // Without a location the place is still marked skipped but the target does not
                // change.
                if (MapActivity.getLocation(activity) != null) {
                    Place skippedTo = MapActivity.getTour(activity).getClosestPlace(
                            MapActivity.getLocation(activity), true, true);
                    // The old target is recorded only when the target actually changes.
                    if (skippedTo != MapActivity.getTour(activity).getNextPlace()) {
                        MapActivity.recordPlace(activity, MapActivity.getTour(activity).getNextPlace());
                        MapActivity.getTour(activity).setNextPlace(skippedTo);
                    }
                }
            } else {
                MapActivity.recordPlace(activity, MapActivity.getTour(activity).getNextPlace());
                MapActivity.getTour(activity).skipPlaceForward();
            }
            // Runs after either mode so the display reflects the new next place.
            MapActivity.refreshNextPlace(activity);
        } else {
            MapActivity.endTour(activity);
        }
    }
}
