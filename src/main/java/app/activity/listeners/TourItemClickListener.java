/*
 * Opens the tour clicked in the list, ignoring clicks while a tour load holds the click lock.
 */
package app.activity.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.bribera.bribera.MainActivity;
import com.bribera.bribera.models.Tour;

public class TourItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public TourItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The lock stops repeated clicks from starting overlapping loads; TourErrorListener
        // releases it on failure.
        if(MainActivity.isTourClickLocked(activity)) {
            return;
        }
        // The adapter's items must be Tour objects for this cast to succeed.
        Tour tour = (Tour) parent.getItemAtPosition(position);
        activity.selectTour(tour, view);
    }
}
