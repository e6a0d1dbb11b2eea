/*
 * Drives the in-app browser's web view. Each navigation is recorded in BrowserActivity and the
 * title reads "Loading..." until the page ends, when the page's own title replaces it. If a
 * finished page is a login-complete page, the activity returns RESULT_OK with an empty Intent and
 * closes.
 */
package app.activity.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribera.bribera.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class BrowserWebClient extends WebViewClient {
  public final BrowserActivity activity;

  public BrowserWebClient(BrowserActivity browserActivity) {
    activity = browserActivity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    BrowserActivity.setUrl(activity, url);
    activity.setTitle("Loading...");
    // False lets the web view load the URL itself; this method only records it and updates the
    // title.
    return false;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // update toolbar title with page title
    activity.setTitle(view.getTitle());

    // close activity on successful login
    List<String> urlCheck = new ArrayList<>();
    urlCheck.add("disqus.com/next/login-success");
    urlCheck.add("disqus.com/_ax/twitter/complete");
    urlCheck.add("disqus.com/_ax/google/complete");
    urlCheck.add("disqus.com/_ax/facebook/complete");
    Log.e("BrowserActivity", "Page finished: " + url);
    // A URL counts when it holds "disqus.com" plus any one of the four markers; e.g. a path ending
    // "/_ax/google/complete" matches "google/complete".
    if (url.contains("disqus.com") && (url.contains("login-success") ||
            url.contains("twitter/complete")||
            url.contains("facebook/complete")||
            url.contains("google/complete"))) {
      Log.e("BrowserActivity", "DISQUS LOGGED IN!!!!!");
      Intent data = new Intent();
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    Log.e("BrowserActivity", "Page started: " + url);
  }

}
