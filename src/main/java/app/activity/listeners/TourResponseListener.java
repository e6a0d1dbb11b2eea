/*
 * Takes a downloaded tour, stores a copy in app-private storage, then opens the tour screen. The
 * response is read as a Gson tree, its "tour" object becomes a Tour, and that Tour is serialised
 * back to JSON for the cache file.
 */
package app.activity.listeners;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bribera.bribera.MainActivity;
import com.bribera.bribera.models.Tour;

import java.io.FileOutputStream;

import org.json.JSONObject;

public class TourResponseListener implements Response.Listener<JSONObject> {
    public final MainActivity activity;
    public final View view;

    public TourResponseListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Converts the org.json response to text so Gson can parse it, which means the cached file
        // holds Gson's serialisation of Tour rather than the raw server text.
        JsonElement element = new JsonParser().parse(response.toString());
        JsonObject jObj = element.getAsJsonObject();
        JsonObject tour = jObj.getAsJsonObject("tour");
        Tour t = new Gson().fromJson(tour, Tour.class);
        try {
            String tourJson = new Gson().toJson(t);
            // One private file per tour, overwritten on each load; tour id 42 is stored as
            // "cachedTour_42".
            // The stream closes even when the write fails.
            try (FileOutputStream outputStream = activity.openFileOutput("cachedTour_" +
                    Integer.toString(t.getId()), Context.MODE_PRIVATE)) {
                outputStream.write(tourJson.getBytes());
            }
        } catch (Exception error) {
            // A failed write is only logged; the tour still opens from memory below.
            Log.e("Persistence", "Unable to cache tour: " + error.getMessage());
        }
        // Runs whether or not caching succeeded, passing the clicked list view through.
        this.activity.openTourActivity(t, this.view);
    }
}
