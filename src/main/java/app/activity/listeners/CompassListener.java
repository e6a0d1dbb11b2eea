/*
 * Turns compass readings into a smooth rotation of the map's compass image, keeping the
 * accumulated rotation in the map activity between calls so each animation starts where the last
 * ended.
 */
package app.activity.listeners;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.bribera.bribera.MapActivity;

public class CompassListener implements com.mapbox.mapboxsdk.location.CompassListener {
    public final MapActivity activity;

    public CompassListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompassChanged(float orientation) {
        // Readings are ignored until a location is known.
        if (MapActivity.getLocation(activity) != null) {
            // azimuth in degrees
            float azimuth = orientation;
            if(azimuth < 0.0f) {
                azimuth += 360.0f;
            }
            // Normalises the stored heading into 0..360 and writes it back, so later reads see the
            // positive value.
            if(MapActivity.getCompassHeading(activity) < 0.0f) {
                MapActivity.setCompassHeading(activity, MapActivity.getCompassHeading(activity) + 360.0f);
            }

            // Example: heading 90 and reading -30 (azimuth 330) give -240, which becomes 120. The
            // delta then maps the difference into -180..180: from a current rotation of 350 it is
            // ((-230 % 360) + 540) % 360 - 180 = 130, so the image turns forward to 480 instead of
            // back by 230.
            float netHeading = MapActivity.getCompassHeading(activity) - azimuth;
            if(netHeading < 0.0f) {
                netHeading += 360.0f;
            }

            // smooth delta
            float delta = ((((netHeading - MapActivity.getCurrentRotation(activity)) % 360) + 540) % 360) - 180;

            // calculate new absolute rotation
            float newRotation = MapActivity.getCurrentRotation(activity) + delta;

            // rotate the compass and save state
            RotateAnimation ra = new RotateAnimation(
                    MapActivity.getCurrentRotation(activity),
                    newRotation,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            // A 100 ms linear animation between the old and new absolute angles; fillAfter keeps
            // the image at the end angle.
            ra.setDuration(100);
            ra.setFillAfter(true);
            ra.setInterpolator(new LinearInterpolator());
            // The stored rotation is left unwrapped, like 480 above, so the next animation starts
            // exactly where this one stops.
            MapActivity.getCompassImage(activity).startAnimation(ra);

            // store the current rotation
            MapActivity.setCurrentRotation(activity, newRotation);
        }
    }

    @Override
    public void onCompassAccuracyChange(int accuracy) {
        Log.i("MapActivity", "Mapbox compass accuracy changed: " + accuracy);
    }
}
