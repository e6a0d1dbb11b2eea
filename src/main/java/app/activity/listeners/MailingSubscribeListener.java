/*
 * Handles a successful mailing-list signup. It thanks the user, records the subscription and the
 * submitted name, email and zip in the "UserPreferences" preferences, then closes the mailing
 * screen. The three values are the ones captured when the request was built, not read back from
 * the form.
 */
package app.activity.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.bribera.bribera.MailingListActivity;

public class MailingSubscribeListener implements Response.Listener<String> {
  public final MailingListActivity mailingActivity;
  public final String name;
  public final String email;
  public final String zip;

  public MailingSubscribeListener(MailingListActivity mailingListActivity, String nameField, String emailField, String zipField) {
    mailingActivity = mailingListActivity;
    name = nameField;
    email = emailField;
    zip = zipField;
  }

  @Override
  public void onResponse(String response) {
    Toast.makeText(mailingActivity, "Subscribed. Thank you!", Toast.LENGTH_SHORT).show();
    SharedPreferences settings = mailingActivity.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("mailingListSubscribed", true);
    editor.putString("mailingListName", name);
    editor.putString("mailingListEmail", email);
    editor.putString("mailingListZip", zip);
    // commit writes synchronously, so the values are stored before the screen finishes.
    editor.commit();
    mailingActivity.finish();
  }
}
