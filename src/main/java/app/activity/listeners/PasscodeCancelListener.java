/*
 * Closes the passcode screen with a failed result and no passcode when cancel is clicked.
 */
package app.activity.listeners;

import android.view.View;

import com.bribera.bribera.PasscodeActivity;

public class PasscodeCancelListener implements View.OnClickListener {
    public final PasscodeActivity activity;

    public PasscodeCancelListener(PasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PasscodeActivity.finishWithResult(activity, false, null);
    }
}
