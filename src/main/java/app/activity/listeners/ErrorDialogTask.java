package app.activity.listeners;

import android.app.AlertDialog;

public class ErrorDialogTask implements Runnable {

    public final ToursErrorListener activity;

    public ErrorDialogTask(ToursErrorListener activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        // The field named activity holds the ToursErrorListener, and that listener's own activity
        // supplies the dialog context.
        AlertDialog alertDialog = new AlertDialog.Builder(activity.activity).create();

        alertDialog.setTitle("Error");
        alertDialog.setMessage("Sorry, there was a problem getting a list of local tours. Try again by pulling down to refresh.");

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DismissDialogListener2(this));

        alertDialog.show();
    }
}
