/*
 * Volley error callback for device registration that discards every failure without logging, so
 * stored preferences stay as they were.
 */
package app.device;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DeviceRegistrationErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(final VolleyError error) {
        // Registration errors are ignored
    }
}
