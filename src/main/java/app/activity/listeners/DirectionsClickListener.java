/*
 * Chooses where a tap on the place screen's directions button leads. Opened from the directory in
 * driving mode, it starts turn-by-turn navigation in the maps app, or a web maps page when that
 * app is absent. From the directory otherwise, it opens MapActivity on the cached tour focused on
 * this one place; from anywhere else, on the whole cached tour.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bribera.bribera.MapActivity;
import com.bribera.bribera.PlaceActivity;
import com.bribera.bribera.models.Tour;

import app.util.WebUtils;

public class DirectionsClickListener implements View.OnClickListener {
  public final PlaceActivity activity;

  public DirectionsClickListener(PlaceActivity placeActivity) {
    activity = placeActivity;
  }

  @Override
  public void onClick(View v) {
    boolean fromDirectory = PlaceActivity.isFromDirectory(activity);
    try {
      // Load from Directory Activity
      if (fromDirectory) {
        // Open Google Maps turn-by-turn if in driving mode
        if (PlaceActivity.isDriving(activity)) {
          String lat = String.valueOf(PlaceActivity.getPlace(activity).getLatitude());
          String lng = String.valueOf(PlaceActivity.getPlace(activity).getLongitude());
          String dest = lat + "," + lng;
          // The name goes in parentheses after the coordinates in the web fallback, e.g.
          // "daddr=34.5,-82.9(Dock)".
          String label = "(" + PlaceActivity.getPlace(activity).getName() + ")";
          Uri mapsIntentUri = Uri.parse("google.navigation:q=" + dest);
          Intent mapsIntent = new Intent(Intent.ACTION_VIEW, mapsIntentUri);
          mapsIntent.setPackage("com.google.android.apps.maps");
          // Null means no installed activity handles the navigation intent once the package is
          // set.
          if (mapsIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(mapsIntent);
          } else {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?" + "daddr=" + dest + label));
            activity.startActivity(webIntent);
          }
        } else {
          // Load the cached tour
          Tour tour = WebUtils.loadCachedTour(activity);
          Intent intent = new Intent(activity, MapActivity.class);
          intent.putExtra("TOUR", tour);
          // SINGLE_PLACE_MODE with SINGLE_PLACE tells MapActivity which place to show; the
          // whole-tour branch below sends neither.
          intent.putExtra("SINGLE_PLACE_MODE", true);
          intent.putExtra("SINGLE_PLACE", PlaceActivity.getPlace(activity));
          activity.startActivity(intent);
        }
      } else {
        Tour tour = WebUtils.loadCachedTour(activity);
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("TOUR", tour);
        activity.startActivity(intent);
      }
    } catch (Exception e) {
      // Any failure here closes the place screen, with a message.
      Toast.makeText(activity, "Unable to open directions. Please try again.", Toast.LENGTH_LONG).show();
      // This also covers a failed start of the web fallback or of MapActivity, since only the maps
      // intent is checked first.
      activity.finish();
    }
  }
}
