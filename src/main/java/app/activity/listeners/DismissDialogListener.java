/*
 * Closes the dialog whose button was tapped, whichever button it is; MailingErrorListener attaches
 * it to its OK button.
 */
package app.activity.listeners;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
  public DismissDialogListener(MailingErrorListener errorListener) {
  }
  // Dismisses the error dialog
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
