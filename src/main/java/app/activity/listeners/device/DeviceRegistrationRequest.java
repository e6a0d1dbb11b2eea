/*
 * Builds a Volley string request that registers the device. The body has one field, and its value
 * is looked up through the stored context when Volley asks for the parameters, not when the
 * request is built.
 */
package app.activity.listeners.device;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import app.config.InstallationId;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this installation: sends its id as a form-encoded body (StringRequest's default body type).
 */
public class DeviceRegistrationRequest extends StringRequest {
    public final Context context;

    public DeviceRegistrationRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // InstallationId resolves the id from the context at body-building time, so the request
        // needs a live context until it is sent.
        params.put("installation_id", InstallationId.getInstallationId(context));
        return params;
    }
}
