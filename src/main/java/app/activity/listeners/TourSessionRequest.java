/*
 * Volley string request that sends a tour session summary as form fields, pulling each value from
 * the map activity when Volley builds the body.
 */
package app.activity.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bribera.bribera.MapActivity;

import java.util.HashMap;
import java.util.Map;

public class TourSessionRequest extends StringRequest {
    public final MapActivity activity;
    public final String path;

    public TourSessionRequest(MapActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String path) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.path = path;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Volley encodes the getParams map as form-urlencoded, matching this header.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley reads these only for methods that carry a body, such as POST or PUT.
        Map<String, String> params = new HashMap<>();
        params.put("timeStarted", String.valueOf(MapActivity.getStartTime(activity)));
        // Values are read when Volley encodes the body, so timeFinished is that moment in epoch
        // milliseconds, not the moment the request was created.
        params.put("timeFinished", String.valueOf(System.currentTimeMillis()));
        params.put("visitedCount", String.valueOf(MapActivity.getVisitedCount(activity)));
        params.put("placeCount", String.valueOf(MapActivity.getTour(activity).getPlaces().size()));
        params.put("path", path);
        params.put("beaconCount", String.valueOf(MapActivity.getBeaconCount(activity)));
        // Mode is sent as either "free_roam" or "standard".
        params.put("tourMode", MapActivity.isFreeRoam(activity)? "free_roam" : "standard");
        return params;
    }
}
