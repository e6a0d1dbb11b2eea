/*
 * Writes each successful response body to the Volley debug log after a line break and does nothing
 * else with it.
 */
package app.activity.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.bribera.bribera.PlaceActivity;

public class ResponseLogListener implements Response.Listener<String> {
  public ResponseLogListener(PlaceActivity placeActivity) {
  }
  // Logs response for debugging
  @Override
  public void onResponse(String response) {
    VolleyLog.d("Response:%n %s", response);
  }
}
