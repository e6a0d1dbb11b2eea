/*
 * Handles a tap on a place's audio control. An embed snippet, when present, is injected into the
 * place's description web view; otherwise a valid audio URL is opened by whatever app handles it;
 * otherwise an error toast shows. toJsString quotes the snippet so it can sit inside the injected
 * script.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.bribera.bribera.PlaceActivity;

public class AudioClickListener implements View.OnClickListener {
  public final PlaceActivity activity;

  public AudioClickListener(PlaceActivity placeActivity) {
    activity = placeActivity;
  }

  @Override
  public void onClick(View view) {
    if (PlaceActivity.getPlace(activity) == null) {
      return;
    }
    String audioUrl = PlaceActivity.getPlace(activity).getAudioUrl();
    // Embed audio code
    if (!PlaceActivity.getPlace(activity).getAudioEmbed().isEmpty()) {
      PlaceActivity.getDescriptionView(activity).getSettings().setJavaScriptEnabled(true);
      String embedScript = "document.getElementById('bribera-audio-embed').innerHTML = " +
              toJsString(PlaceActivity.getPlace(activity).getAudioEmbed()) + ";";
      // Below this API level the script is not run, though JavaScript has already been enabled
      // above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        PlaceActivity.getDescriptionView(activity).evaluateJavascript(embedScript, null);
      }
    // Otherwise open the URL externally
    } else if (Patterns.WEB_URL.matcher(audioUrl).matches()) {
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(audioUrl));
      activity.startActivity(i);
    } else {
      Toast.makeText(activity, "Invalid URL", Toast.LENGTH_LONG).show();
    }
  }

  private static String toJsString(String value) {
    StringBuilder sb = new StringBuilder("'");
    for (char c : value.toCharArray()) {
      if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
              || c == 0x2028 || c == 0x2029) {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.append('\'').toString();
  }
}
