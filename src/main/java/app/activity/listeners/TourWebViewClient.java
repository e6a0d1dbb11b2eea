/*
 * Sends every link followed in a web view to BrowserActivity instead of loading it in place. The
 * browser is started for a result with request code 1, which comes back to TourActivity.
 */
package app.activity.listeners;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribera.bribera.BrowserActivity;
import com.bribera.bribera.TourActivity;

public class TourWebViewClient extends WebViewClient {

    public final TourActivity activity;

    public TourWebViewClient(TourActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Intent intent = new Intent(activity, BrowserActivity.class);

        intent.putExtra("URL", url);

        activity.startActivityForResult(intent, 1);

        // Returning true tells the web view not to load the URL itself.
        return true;
    }
}
