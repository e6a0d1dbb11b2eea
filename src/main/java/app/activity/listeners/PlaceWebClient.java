/*
 * Takes over each navigation in a place's description web view. It reports the tap to WebUtils as
 * a phone, email or web click with the tour id, place id, URL and the UUID from WebUtils.getUuid.
 * It then opens http and https links in BrowserActivity and any other URL through an ACTION_VIEW
 * intent.
 */
package app.activity.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bribera.bribera.BrowserActivity;
import com.bribera.bribera.PlaceActivity;

import app.util.WebUtils;

public class PlaceWebClient extends WebViewClient {
  public final PlaceActivity placeActivity;
  public final Context context;

  public PlaceWebClient(PlaceActivity pActivity, Context conText) {
    placeActivity = pActivity;
    context = conText;
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Intent i;
    boolean webPageOpen = false;
    if (url.startsWith("tel:")) {
      WebUtils.trackPhoneClick(PlaceActivity.getTourId(placeActivity), PlaceActivity.getPlace(placeActivity).getId(), url, WebUtils.getUuid(context));
    } else if (url.startsWith("mailto:")) {
      WebUtils.trackEmailClick(PlaceActivity.getTourId(placeActivity), PlaceActivity.getPlace(placeActivity).getId(), url, WebUtils.getUuid(context));
    } else { // Anything else is an external link
      if (url.startsWith("http:") || url.startsWith("https:")) {
        webPageOpen = true;
      }
      WebUtils.trackWebClick(PlaceActivity.getTourId(placeActivity), PlaceActivity.getPlace(placeActivity).getId(), url, WebUtils.getUuid(context));
    }
    if (webPageOpen) {
      i = new Intent(placeActivity, BrowserActivity.class);
      i.putExtra("URL", url);
    } else {
      i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
    try {
      placeActivity.startActivity(i);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(placeActivity, "No app can open this link", Toast.LENGTH_LONG).show();
    }
    // True stops the description view from loading any link itself, whether or not an activity was
    // started.
    return true;
  }
}
