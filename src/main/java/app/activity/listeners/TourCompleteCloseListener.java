/*
 * Closes the tour-complete screen when its close control is clicked.
 */
package app.activity.listeners;

import android.view.View;

import com.bribera.bribera.TourCompleteActivity;

public class TourCompleteCloseListener implements View.OnClickListener {
    public final TourCompleteActivity activity;

    public TourCompleteCloseListener(TourCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
