/*
 * Validates the mailing-list form when submit is tapped and hands the trimmed name, email and zip
 * to MailingListActivity.submitSubscription only when every check passes. Each check runs even
 * after an earlier one fails, so all field errors appear at once.
 */
package app.activity.listeners;

import android.util.Patterns;
import android.view.View;

import com.bribera.bribera.MailingListActivity;

public class MailingListSubmitListener implements View.OnClickListener {
  public final MailingListActivity mailingActivity;

  public MailingListSubmitListener(MailingListActivity mailingListActivity) {
    mailingActivity = mailingListActivity;
  }

  @Override
  public void onClick(View v) {
    String name = MailingListActivity.getNameField(mailingActivity).getText().toString().trim();
    String email = MailingListActivity.getEmailField(mailingActivity).getText().toString().trim();
    String zip = MailingListActivity.getZipField(mailingActivity).getText().toString().trim();
    boolean valid = true;
    if (name.isEmpty()) {
      valid = false;
      MailingListActivity.getNameField(mailingActivity).setError("Please enter your name");
    }
    if (email.isEmpty()) {
      valid = false;
      MailingListActivity.getEmailField(mailingActivity).setError("Please enter your email address");
    }
    if (zip.isEmpty()) {
      valid = false;
      MailingListActivity.getZipField(mailingActivity).setError("Please enter your zip code");
    }
    // An empty email fails this check too, so its field ends with this message in place of the
    // earlier one.
    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      valid = false;
      MailingListActivity.getEmailField(mailingActivity).setError("Please enter a valid email address");
    }
    if (!valid) {
      return;
    }
    mailingActivity.submitSubscription(name, email, zip);
  }
}
