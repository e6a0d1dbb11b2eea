package app.activity.listeners;

import android.view.View;

import com.bribera.bribera.PasscodeActivity;

public class PasscodeSubmitListener implements View.OnClickListener {
    public final PasscodeActivity activity;

    public PasscodeSubmitListener(PasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Boolean cancel = false;

        // Store values at the time of the login attempt.
        String passcode = PasscodeActivity.getPasscodeField(activity).getText().toString().trim();

        // Check that a passcode was entered.
        if (passcode.isEmpty()) {
            // An empty passcode shows the error on the field and never reaches authenticate.
            PasscodeActivity.getPasscodeField(activity).setError("Please enter the password");
            cancel = true;
        }

        // There was an error; don't attempt authentication.
        if (cancel) {
            return;
        }

        // Submit the passcode attempt
        activity.authenticate(passcode);
    }
}
