package app.activity.listeners;

import android.content.DialogInterface;

import com.bribera.bribera.PasscodeActivity;

/**
 * Clears the passcode field and dismisses the error dialog.
 * Finishes when the user has exceeded the max attempts.
 */
public class PasscodeRetryListener implements DialogInterface.OnClickListener {
  public final PasscodeErrorListener owner;
  public PasscodeRetryListener(PasscodeErrorListener listener) { owner = listener; }
  /**
   * The error listener raises the attempt count after showing the dialog, so this check already
   * counts the failure being reported.
   */
  public void onClick(DialogInterface dialogInterface, int i) {
    PasscodeActivity.getPasscodeField(owner.activity).setText("");
    dialogInterface.dismiss();
    if (PasscodeActivity.getAttempts(owner.activity) > PasscodeActivity.MAX_ATTEMPTS) {
      PasscodeActivity.finishWithResult(owner.activity, false, null);
    }
  }
}
