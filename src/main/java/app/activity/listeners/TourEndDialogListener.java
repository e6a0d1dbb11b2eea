/*
 * Ends the map tour when its end-tour dialog is confirmed.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.bribera.bribera.MapActivity;

public class TourEndDialogListener implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public TourEndDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the positive button acts; other buttons leave the tour running.
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                MapActivity.endTour(activity);
                break;
        }
    }
}
