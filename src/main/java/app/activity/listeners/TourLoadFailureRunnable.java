/*
 * Runs on the UI thread after a tour fails to load: dismisses the tour dialog and shows a long
 * toast asking the user to try again.
 */
package app.activity.listeners;

import android.widget.Toast;

import com.bribera.bribera.MainActivity;

public class TourLoadFailureRunnable implements Runnable {
    public final TourErrorListener parent;

    public TourLoadFailureRunnable(TourErrorListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MainActivity.getTourDialog(parent.activity).cancel();
        Toast toast = Toast.makeText(parent.activity, "Unable to load tour. Please try again.", Toast.LENGTH_LONG);
        toast.show();
    }
}
