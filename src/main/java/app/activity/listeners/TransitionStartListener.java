/*
 * Restarts the image screen's postponed enter transition once the image load ends, on success and
 * error alike, so a failed load never leaves the transition waiting.
 */
package app.activity.listeners;

import com.bribera.bribera.ImageActivity;

public class TransitionStartListener implements com.squareup.picasso.Callback {
  public final ImageActivity activity;

  public TransitionStartListener(ImageActivity imageActivity) {
    activity = imageActivity;
  }

  @Override
  public void onSuccess() {
    activity.supportStartPostponedEnterTransition();
  }

  @Override
  public void onError(Exception e) {
    activity.supportStartPostponedEnterTransition();
  }

}
