package app.activity.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bribera.bribera.PasscodeActivity;

/**
 * Shows a password failure message and
 * counts the failed attempt
 */
public class PasscodeErrorListener implements Response.ErrorListener {
  public final PasscodeActivity activity;
  public PasscodeErrorListener(final PasscodeActivity activity) {
    this.activity = activity;
  }
  /**
   * Builds the failure dialog and counts the failed attempt.
   */
  public void onErrorResponse(VolleyError error) {
    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
    alertDialog.setTitle(PasscodeActivity.getAttempts(activity) >= PasscodeActivity.MAX_ATTEMPTS ?
            "Too Many Failures" : "Invalid Password");
    alertDialog.setMessage(PasscodeActivity.getAttempts(activity) >= PasscodeActivity.MAX_ATTEMPTS ?
            "You've entered an invalid password too many times... closing." :
            "Invalid password. Please try again.");
    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new PasscodeRetryListener(this));
    alertDialog.show();
    // The count is raised only after the dialog is shown, so the title and message count this
    // failure with >=, as PasscodeRetryListener does with > after it.
    PasscodeActivity.setAttempts(activity, PasscodeActivity.getAttempts(activity) + 1);
  }
}
