/*
 * Writes a failed request's error message to the Volley log and does nothing else, so the failure
 * leaves the screen unchanged.
 */
package app.activity.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bribera.bribera.PlaceActivity;

public class ErrorLogListener implements Response.ErrorListener {
  public ErrorLogListener(PlaceActivity placeActivity) {
  }
  // Logs error for debugging
  @Override
  public void onErrorResponse(VolleyError error) {
    VolleyLog.e("Error: ", error.getMessage());
  }
}
