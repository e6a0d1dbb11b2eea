/*
 * Forwards each click on its view to PlaceActivity.reportVisitFor for the activity passed at
 * construction, keeping no state itself.
 */
package app.activity.listeners;

import android.view.View;

import com.bribera.bribera.PlaceActivity;

public class PlaceButtonListener implements View.OnClickListener {
  public final PlaceActivity activity;

  public PlaceButtonListener(PlaceActivity placeActivity) {
    activity = placeActivity;
  }

  @Override
  public void onClick(View view) {
    PlaceActivity.reportVisitFor(activity);
  }
}
