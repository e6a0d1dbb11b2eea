/*
 * Starts the tour in the bound TourActivity when the button is tapped; the listener holds no state
 * beyond that activity.
 */
package app.activity.listeners;

import android.view.View;

import com.bribera.bribera.TourActivity;

public class TourButtonClickListener implements View.OnClickListener {

    public final TourActivity activity;

    public TourButtonClickListener(TourActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.startTour();
    }
}
