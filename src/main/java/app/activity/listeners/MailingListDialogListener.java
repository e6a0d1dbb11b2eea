/*
 * Handles the mailing-list prompt at the end of a tour: accepting submits the sign-up, declining
 * finishes the tour.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.bribera.bribera.MapActivity;

public class MailingListDialogListener implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public MailingListDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Other buttons match neither case and do nothing.
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                MapActivity.submitMailingList(activity);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                MapActivity.finishTour(activity);
                break;
        }
    }
}
