/*
 * Shares the shown place as one line of text, made of its name, " - " and its canonical URL, e.g.
 * "Boat Ramp - " followed by the URL, through WebUtils.shareText with the stored context.
 */
package app.activity.listeners;

import android.content.Context;
import android.view.View;

import com.bribera.bribera.PlaceActivity;

import app.util.WebUtils;

public class PlaceShareListener implements View.OnClickListener {
  public final PlaceActivity placeActivity;
  public final Context context;

  public PlaceShareListener(PlaceActivity pActivity, Context conText) {
    placeActivity = pActivity;
    context = conText;
  }

  @Override
  public void onClick(View v) {
    String msg = PlaceActivity.getPlace(placeActivity).getName() + " - " +
            PlaceActivity.getPlace(placeActivity).getCanonicalUrl();
    WebUtils.shareText(context, msg, null);
  }

}
