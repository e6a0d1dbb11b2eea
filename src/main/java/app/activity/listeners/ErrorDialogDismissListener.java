/*
 * Closes the dialog whose button was pressed; the ErrorDialogTask passed to the constructor is not
 * stored.
 */
package app.activity.listeners;

import android.content.DialogInterface;

public class ErrorDialogDismissListener implements DialogInterface.OnClickListener {

    public ErrorDialogDismissListener(ErrorDialogTask errorDialogTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
