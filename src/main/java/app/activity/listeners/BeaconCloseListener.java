/*
 * Closes the beacon screen, reporting success to the activity that started it.
 */
package app.activity.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bribera.bribera.BeaconActivity;

public class BeaconCloseListener implements View.OnClickListener {
    public final BeaconActivity activity;

    public BeaconCloseListener(BeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent returnIntent = new Intent();
            // The result is set before finish so the caller receives RESULT_OK with an empty
            // intent.
            activity.setResult(Activity.RESULT_OK, returnIntent);
        } catch (Exception e) {
            Log.e("BeaconActivity", e.getMessage());
            e.printStackTrace();
        }
        // Sits outside the try so the activity closes even if setting the result fails.
        activity.finish();
    }
}
