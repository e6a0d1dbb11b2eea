/*
 * Forwards each click on its view to PlaceActivity.toggleFavoriteFor for the activity passed at
 * construction, keeping no state itself.
 */
package app.activity.listeners;

import android.view.View;

import com.bribera.bribera.PlaceActivity;

public class PlaceActionListener implements View.OnClickListener {
  public final PlaceActivity activity;

  public PlaceActionListener(PlaceActivity placeActivity) {
    activity = placeActivity;
  }

  @Override
  public void onClick(View v) {
    PlaceActivity.toggleFavoriteFor(activity);
  }
}
