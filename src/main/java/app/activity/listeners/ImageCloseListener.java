/*
 * Closes the image screen on tap through finishAfterTransition, which plays the shared-element
 * return animation before the activity ends.
 */
package app.activity.listeners;

import android.view.View;

import com.bribera.bribera.ImageActivity;

public class ImageCloseListener implements View.OnClickListener {
  public final ImageActivity activity;

  public ImageCloseListener(ImageActivity imageActivity) {
    activity = imageActivity;
  }

  @Override
  public void onClick (View view) {
    activity.finishAfterTransition();
  }
}
