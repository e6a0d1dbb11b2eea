/*
 * Volley error callback that only logs the error message; a null message is formatted as the text
 * "null".
 */
package app.net.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

public final class ErrorLogListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(final VolleyError error) {
        VolleyLog.e("Error: %s", error.getMessage());
    }
}
