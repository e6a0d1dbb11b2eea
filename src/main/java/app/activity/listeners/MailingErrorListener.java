/*
 * Reports a failed mailing-list signup in an alert titled "Error" with one OK button. Nothing here
 * closes the mailing screen or clears its fields, so the user can submit again.
 */
package app.activity.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bribera.bribera.MailingListActivity;

public class MailingErrorListener implements Response.ErrorListener {
  public final MailingListActivity mailingActivity;
  public MailingErrorListener(MailingListActivity mailingListActivity) {
    mailingActivity = mailingListActivity;
  }
  // On error, alert user
  @Override
  public void onErrorResponse(VolleyError error) {
    // Create dialog and display error message
    AlertDialog alertDialog = new AlertDialog.Builder(mailingActivity).create();
    alertDialog.setTitle("Error");
    alertDialog.setMessage("Sorry, there was a problem signing you up for our mailing list. " +
            "Please try again later.");
    // DismissDialogListener only closes the dialog; tapping OK takes no other step.
    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DismissDialogListener(this));
    alertDialog.show();
  }
}
