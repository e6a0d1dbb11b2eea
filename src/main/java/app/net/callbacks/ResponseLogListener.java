/*
 * Volley success callback that writes the raw response to VolleyLog's debug output on a new line
 * after "Response:".
 */
package app.net.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyLog;

public final class ResponseLogListener implements Response.Listener<String> {
    @Override
    public void onResponse(final String response) {
        VolleyLog.d("Response:%n %s", response);
    }
}
