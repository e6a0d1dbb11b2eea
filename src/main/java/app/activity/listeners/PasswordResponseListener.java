/*
 * Handles a successful passcode check: shows a short confirmation and closes the passcode screen,
 * returning the password that was sent with the request.
 */
package app.activity.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.bribera.bribera.PasscodeActivity;

public class PasswordResponseListener implements Response.Listener<String> {
    public final PasscodeActivity activity;
    public final String password;

    public PasswordResponseListener(PasscodeActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResponse(String response) {
        // Any successful response counts as acceptance; the body is not read.
        Toast toast = Toast.makeText(activity, "Password accepted", Toast.LENGTH_SHORT);
        toast.show();
        PasscodeActivity.finishWithResult(activity, true, this.password);
    }
}
