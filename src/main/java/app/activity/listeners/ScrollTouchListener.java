package app.activity.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.bribera.bribera.TourActivity;

public class ScrollTouchListener implements View.OnTouchListener {
  public ScrollTouchListener(TourActivity tourActivity) {
  }

  /**
   * Consumes ACTION_MOVE events, a finger's drag, so they do not scroll the view. All other
   * events pass through.
   */
  @Override
  public boolean onTouch (View v, MotionEvent event) {
    // Consume scroll events
    return (event.getAction() == MotionEvent.ACTION_MOVE);
  }
}
