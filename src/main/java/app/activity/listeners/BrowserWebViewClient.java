/*
 * Intercepts every link clicked in the beacon screen's WebView and opens it outside that view.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribera.bribera.BeaconActivity;
import com.bribera.bribera.BrowserActivity;

public class BrowserWebViewClient extends WebViewClient {
    public final BeaconActivity activity;

    public BrowserWebViewClient(BeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent;

        // tel: and mailto: links go to the system handler through ACTION_VIEW; anything else opens
        // in BrowserActivity with the address under the "URL" extra.
        Boolean ok = url.startsWith("tel:") || url.startsWith("mailto:");
        if(!ok) {
            intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("URL", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        activity.startActivity(intent);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
}
