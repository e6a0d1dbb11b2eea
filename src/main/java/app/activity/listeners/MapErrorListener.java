/*
 * Logs failed Volley map requests under the MapActivity tag and takes no other action.
 */
package app.activity.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bribera.bribera.MapActivity;

public class MapErrorListener implements Response.ErrorListener {
    public MapErrorListener(MapActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MapActivity", "VolleyError: " + error.getMessage());
    }
}
