/*
 * Makes a Volley string request whose params pair the passcode given at construction with the id
 * of the tour the activity currently holds, so the listeners receive the server's reply to that
 * pair.
 */
package com.tours.app;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bribera.bribera.PasscodeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the passcode and the tour id as a form-encoded body (StringRequest's default body type).
 */
public class PasscodeRequest extends StringRequest {
    public final PasscodeActivity activity;
    public final String passcode;

    public PasscodeRequest(PasscodeActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String passcode) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.passcode = passcode;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("passcode", passcode);
        // The tour is read from the activity when Volley asks for the body, not when the request
        // is built.
        params.put("tour_id", String.valueOf(PasscodeActivity.getTour(activity).getId()));
        return params;
    }
}
