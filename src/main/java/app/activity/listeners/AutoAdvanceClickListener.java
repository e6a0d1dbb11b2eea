/*
 * Advances the map tour to its next place when clicked, first handing off follow mode if it is on.
 */
package app.activity.listeners;

import android.view.View;

import com.bribera.bribera.MapActivity;
import com.bribera.bribera.models.Place;

public class AutoAdvanceClickListener implements View.OnClickListener {
    public final MapActivity activity;

    public AutoAdvanceClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any exception from these steps is caught and dropped, so the click simply does nothing
        // further.
        try {
            if(MapActivity.isFollowMode(activity)) {
                // Triggers the follow button's own click handling rather than changing follow
                // state here.
                MapActivity.getFollowButton(activity).performClick();
            }
            Place place = MapActivity.getTour(activity).getNextPlace();
            MapActivity.selectPlace(activity, place);
        } catch(Exception e) {
        }
    }
}
