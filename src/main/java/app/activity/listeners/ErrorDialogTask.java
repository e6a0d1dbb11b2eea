/*
 * Builds and shows an alert telling the user that the local tour list could not be fetched. The
 * alert has a single OK button, which only closes it.
 */
package app.activity.listeners;

import android.app.AlertDialog;

public class ErrorDialogTask implements Runnable {

    public final ToursErrorListener errorListener;

    public ErrorDialogTask(ToursErrorListener errorListener) {

        this.errorListener = errorListener;
    }

    @Override
    public void run() {

        // The ToursErrorListener's own activity supplies the dialog context.
        AlertDialog alertDialog = new AlertDialog.Builder(errorListener.activity).create();

        alertDialog.setTitle("Error");
        alertDialog.setMessage("Sorry, there was a problem getting a list of local tours. Try again by pulling down to refresh.");

        // The neutral slot holds the only button. Its listener dismisses the dialog and keeps no
        // link back to this task.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new ErrorDialogDismissListener(this));

        alertDialog.show();
    }
}
