package app.activity.listeners;

import com.bribera.bribera.ImageActivity;

/**
 * Resumes the enter transition that the image screen postponed.
 */
public class TransitionStartListener implements c.h.a.l {
  public final ImageActivity activity;

  public TransitionStartListener(ImageActivity imageActivity) {
    activity = imageActivity;
  }

  @Override
  public void a() {
    activity.supportStartPostponedEnterTransition();
  }

}
