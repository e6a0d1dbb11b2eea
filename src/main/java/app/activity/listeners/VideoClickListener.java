/*
 * Handles a tap on a place's video control. An embed snippet, when present, is turned into a
 * script by WebUtils.buildVideoScript and run in the description web view; otherwise a valid video
 * URL opens in whatever app handles it; otherwise an "Invalid URL" toast shows.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.bribera.bribera.PlaceActivity;

import app.util.WebUtils;

public class VideoClickListener implements View.OnClickListener {
  public final PlaceActivity activity;

  public VideoClickListener(PlaceActivity placeActivity) {
    activity = placeActivity;
  }

  @Override
  public void onClick(View view) {
    if (PlaceActivity.getPlace(activity) == null) {
      return;
    }
    String videoUrl = PlaceActivity.getPlace(activity).getVideoUrl();
    // Embed video code
    if (!PlaceActivity.getPlace(activity).getVideoEmbed().isEmpty()) {
      PlaceActivity.getDescriptionView(activity).getSettings().setJavaScriptEnabled(true);
      String embedScript = WebUtils.buildVideoScript(PlaceActivity.getPlace(activity).getVideoEmbed());
      // Below this API level the script is skipped, though JavaScript stays enabled from the line
      // above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        PlaceActivity.getDescriptionView(activity).evaluateJavascript(embedScript, null);
      }
    // Otherwise open the URL externally
    } else if (Patterns.WEB_URL.matcher(videoUrl).matches()) {
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
      activity.startActivity(i);
    } else {
      Toast.makeText(activity, "Invalid URL", Toast.LENGTH_LONG).show();
    }
  }
}
