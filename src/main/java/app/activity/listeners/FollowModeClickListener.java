/*
 * Toggles the map's follow mode, restyling the follow button to match and, when turning it on,
 * centring the camera on the user.
 */
package app.activity.listeners;

import android.view.View;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.MapActivity;

public class FollowModeClickListener implements View.OnClickListener {
    public final MapActivity activity;

    public FollowModeClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean followMode;
        // Turning follow mode off only restyles the button; the camera stays where it is.
        if(MapActivity.isFollowMode(activity)) {
            MapActivity.getFollowButton(activity).setBackgroundResource(R.color.map_button_background_color);
            MapActivity.getFollowButton(activity).setTextColor(activity.getResources().getColor(R.color.map_button_text_color));
            followMode = false;
        } else {
            // Without a known location, follow mode still turns on but the camera does not move
            // yet.
            if (MapActivity.getLocation(activity) != null) {
                MapActivity.moveCameraTo(activity, MapActivity.getLocation(activity).getLatitude(), MapActivity.getLocation(activity).getLongitude());
            }
            MapActivity.getFollowButton(activity).setBackgroundResource(R.color.map_button_highlighted_background_color);
            MapActivity.getFollowButton(activity).setTextColor(activity.getResources().getColor(R.color.map_button_highlighted_text_color));
            followMode = true;
        }
        // The new state is stored after the button is restyled, in either branch.
        MapActivity.setFollowMode(activity, followMode);
    }
}
