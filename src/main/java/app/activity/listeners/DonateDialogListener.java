/*
 * Handles the donation prompt: accepting opens the tour's donation page, declining either finishes
 * the tour or moves on to the mailing-list prompt.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.bribera.bribera.MapActivity;

public class DonateDialogListener implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public DonateDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as neutral, does nothing.
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // For tour id 42 this is the API base followed by "/donate/42".
                String donateUrl = AppConfig.apiUrl + "/donate/" + MapActivity.getTour(activity).getId();
                MapActivity.openUrlForResult(activity, donateUrl, 6);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // The mailing-list prompt replaces finishing only when the tour has that list
                // enabled.
                if(!MapActivity.getTour(activity).getMailingListEnabled()) {
                    MapActivity.finishTour(activity);
                } else {
                    MapActivity.showMailingListDialog(activity);
                }
                break;
        }
    }
}
