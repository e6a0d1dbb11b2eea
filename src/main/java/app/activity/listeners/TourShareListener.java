/*
 * Shares the shown tour as one line of text, made of its name, " - " and its canonical URL,
 * through WebUtils.shareText with the stored context and a null third argument.
 */
package app.activity.listeners;

import android.content.Context;
import android.view.View;

import com.bribera.bribera.TourActivity;

import app.util.WebUtils;

public class TourShareListener implements View.OnClickListener {
  public final TourActivity tourActivity;
  public final Context context;

  public TourShareListener(TourActivity tActivity, Context conText) {
    tourActivity = tActivity;
    context = conText;
  }

  @Override
  public void onClick(View v) {
    String msg = TourActivity.getTour(tourActivity).getName() + " - " +
            TourActivity.getTour(tourActivity).getCanonicalUrl();
    WebUtils.shareText(context, msg, null);
  }

}
