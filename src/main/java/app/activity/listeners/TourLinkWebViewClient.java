/*
 * Intercepts every link followed in a tour's web view and records the click through WebUtils as a
 * phone, email or web click for the current tour. It then opens the link outside the web view.
 * http and https links go to the in-app BrowserActivity, and any other scheme goes to whatever app
 * handles ACTION_VIEW, with a toast if no app does.
 */
package app.activity.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.util.WebUtils;

import com.bribera.bribera.BrowserActivity;
import com.bribera.bribera.TourActivity;

public class TourLinkWebViewClient extends WebViewClient {

    public final TourActivity tourActivity;
    public final Context context;

    public TourLinkWebViewClient(TourActivity activity, Context context) {

        this.tourActivity = activity;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Intent intent;

        // isWeb stays false for tel and mailto links, so they always take the ACTION_VIEW path.
        Boolean isWeb = false;

        if (url.startsWith("tel:")) {

            // Each of the three tracking calls passes -1 as its second argument.
            WebUtils.trackPhoneClick(TourActivity.getTour(tourActivity).getId(), -1, url, WebUtils.getUuid(context));

        } else if (url.startsWith("mailto:")) {

            WebUtils.trackEmailClick(TourActivity.getTour(tourActivity).getId(), -1, url, WebUtils.getUuid(context));

        } else {

            // Other schemes, such as geo:, are still tracked as web clicks but are opened with
            // ACTION_VIEW, because isWeb is false for them.
            isWeb = url.startsWith("http:") || url.startsWith("https:");

            WebUtils.trackWebClick(TourActivity.getTour(tourActivity).getId(), -1, url, WebUtils.getUuid(context));
        }

        if (isWeb) {
            intent = new Intent(tourActivity, BrowserActivity.class);
            intent.putExtra("URL", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        try {
            tourActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(tourActivity, "No app can open this link", Toast.LENGTH_LONG).show();
        }

        // Returning true stops the web view from loading the link itself, whether the launch
        // succeeded or failed.
        return true;
    }
}
