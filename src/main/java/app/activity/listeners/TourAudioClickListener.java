/*
 * Handles taps on the tour's audio control. When the tour has audio embed markup, that markup is
 * written into the element with id bribera-audio-embed in the description web view through
 * JavaScript. Otherwise a valid web audio URL is opened in an outside app, and anything else shows
 * an Invalid URL toast.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.bribera.bribera.TourActivity;

import org.json.JSONObject;

public class TourAudioClickListener implements View.OnClickListener {

    public final TourActivity activity;

    public TourAudioClickListener(TourActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Taps do nothing until the tour has been loaded.
        if (TourActivity.getTour(activity) == null) {
            return;
        }

        String url = TourActivity.getTour(activity).getAudioUrl();

        // The embed takes priority, so the audio URL is looked at only when there is no embed
        // markup.
        if (!TourActivity.getTour(activity).getAudioEmbed().isEmpty()) {

            TourActivity.getDescriptionWebView(activity).getSettings().setJavaScriptEnabled(true);
            // JSONObject.quote turns the markup into a quoted, escaped JavaScript string literal,
            // so quotes or newlines in the embed cannot break the statement.
            String embedStr = "document.getElementById('bribera-audio-embed').innerHTML = " +
                            JSONObject.quote(TourActivity.getTour(activity).getAudioEmbed()) +
                    ";";

            int currentApiVersion = Build.VERSION.SDK_INT;
            // evaluateJavascript exists only from KitKat on, so on older versions the embed branch
            // shows nothing.
            if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
                TourActivity.getDescriptionWebView(activity).evaluateJavascript(embedStr, null);
            }

        } else if (Patterns.WEB_URL.matcher(url).matches()) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);

        } else {

            Toast.makeText(activity, "Invalid URL", Toast.LENGTH_LONG).show();
        }
    }
}
