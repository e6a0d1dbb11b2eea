/*
 * Volley success callback that parses the reply as a JSON object, reads "uuid_id" as a string,
 * converts it to an int and stores it in private preferences.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the registration id from the server reply in the "BribeRa" preferences under "uuid".
 */
public final class DeviceRegistrationListener implements Response.Listener<String> {

    public final Context context;

    public DeviceRegistrationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A reply that is not JSON, or lacks "uuid_id", throws JSONException and is only
            // logged.
            JSONObject dataObject = new JSONObject(response.toString());

            // map device uuid from JSON
            String uuidId = dataObject.getString("uuid_id");

            // Save to SharedPreferences
            SharedPreferences.Editor editor = context.getSharedPreferences("BribeRa", Context.MODE_PRIVATE).edit();
            // Integer.valueOf throws for an id like "abc" or "3000000000", which exceeds int
            // range; the general catch logs it and nothing is saved.
            editor.putInt("uuid", Integer.valueOf(uuidId));
            editor.commit();

            Log.i("InitialSetup", "Registered device with uuid " + uuidId);

        } catch (JSONException e) {
            Log.e("InitialSetup", "Unable to register device: " + e.getMessage());
        } catch (Exception e) {
            Log.e("InitialSetup", "Unable to register device: " + e.getMessage());
        }
    }
}
