/*
 * Handles taps on the tour's video control in the same way as the audio control. Embed markup,
 * when present, is turned into a script by WebUtils.buildVideoScript and run in the description
 * web view. Otherwise a valid web video URL opens in an outside app, and anything else shows an
 * Invalid URL toast.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import app.util.WebUtils;

import com.bribera.bribera.TourActivity;

public class TourVideoClickListener implements View.OnClickListener {

    public final TourActivity activity;

    public TourVideoClickListener(TourActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (TourActivity.getTour(activity) == null) {
            return;
        }

        String url = TourActivity.getTour(activity).getVideoUrl();

        if (!TourActivity.getTour(activity).getVideoEmbed().isEmpty()) {

            // JavaScript is switched on before the script is evaluated, since the web view would
            // not run it otherwise.
            TourActivity.getDescriptionWebView(activity).getSettings().setJavaScriptEnabled(true);
            String embedStr = WebUtils.buildVideoScript(TourActivity.getTour(activity).getVideoEmbed());

            int currentApiVersion = Build.VERSION.SDK_INT;
            // On versions before KitKat there is no evaluateJavascript, so the embed is not shown.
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
