/*
 * Builds a Volley string request for a mailing-list signup. The constructor stores the name, email
 * and zip, and Volley calls getParams when it encodes the body, so the values sent are the ones
 * given at construction.
 */
package app.activity.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bribera.bribera.MailingListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the subscriber's name, email and zip as a form-encoded body (StringRequest's default body type).
 */
public class MailingSubscribeRequest extends StringRequest {
    public final MailingListActivity activity;
    public final String name;
    public final String email;
    public final String zip;

    public MailingSubscribeRequest(MailingListActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String name, String email, String zip) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.zip = zip;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on every call, and HashMap gives no fixed order to the three fields
        // in the encoded body.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("zip", zip);
        return params;
    }
}
