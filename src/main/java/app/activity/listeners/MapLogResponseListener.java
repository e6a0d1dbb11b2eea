/*
 * Logs the body of each successful Volley string response at info level under the MapActivity tag.
 */
package app.activity.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.bribera.bribera.MapActivity;

public class MapLogResponseListener implements Response.Listener<String> {
    public MapLogResponseListener(MapActivity activity) {
    }

    @Override
    public void onResponse(String response) {
        Log.i("MapActivity", response);
    }
}
