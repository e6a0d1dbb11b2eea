/*
 * In-app web browser with JavaScript enabled, a user-agent suffix and a custom-font title. It
 * loads the URL from the "URL" intent extra. The first load sends a Referer header and later loads
 * do not, tracked by firstLoad. The menu can open the current URL in an external app or close the
 * screen. Title styling goes through a setTitle override, so titles set later by the page client
 * get the same font.
 */
package com.bribera.bribera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import app.activity.listeners.BaseActivity;
import app.activity.listeners.BrowserWebClient;
import app.activity.listeners.AppConfig;
import app.ui.fonts.CustomTypefaceSpan;

import com.bribera.LakeHartwell.R;

import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends BaseActivity {

    public WebView webView;
    public String url;
    public boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag already holds true while the base onCreate
        // runs.
        immersiveMode = true;
        super.onCreate(savedInstanceState);
        final AppController appController = (AppController)getApplication();

        try{
            int fontSize = 21;
            SpannableString s = new SpannableString(AppConfig.appName);
            s.setSpan(new CustomTypefaceSpan(this, "AvenirNextCondensed-DemiBold.ttf", fontSize), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            androidx.appcompat.app.ActionBar ab = getSupportActionBar();
            // If there is no action bar, this throws, and the empty catch leaves the title
            // unstyled.
            ab.setTitle(s);
        }catch(Exception e){

        }

        setContentView(R.layout.activity_browser);
        // Initialize the Web Browser Webview
        webView = (WebView)findViewById(R.id.browser_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Add the app signature to the user agent
        String originalUA = webView.getSettings().getUserAgentString();
        // The suffix is appended to the WebView's own user agent, so the platform's string is
        // kept.
        String myUA = originalUA + " + Example Tour Guide";
        webView.getSettings().setUserAgentString(myUA);
        webView.setWebViewClient(new BrowserWebClient(this));
        // Get the url from the intent parameters
        try{
            if(getIntent().getSerializableExtra("URL") != null) {
                url = (String) getIntent().getSerializableExtra("URL");
            }
            // Called even when no URL extra was given. loadUrl then does nothing for a null or
            // empty url.
            loadUrl();
        }catch(Exception e){
            Log.e("BrowserActivity", "Unable to load url: " + e.getMessage());
        }
    }

    /**
     * Only changes the stored URL. Nothing is loaded until loadUrl is called.
     */
    public static String setUrl(BrowserActivity activity, String url){
        activity.url = url;
        return url;
    }

    public final void loadUrl(){
        String url = this.url;
        if(url != null && !url.isEmpty()) {
            // The finally block clears firstLoad whether the header load worked or not. The
            // Referer is therefore sent at most once, and a failed header load falls back to a
            // plain load.
            if(firstLoad){
                try {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Referer", "http://tourguide.example");
                    webView.loadUrl(this.url, headers);
                }catch(Exception re){
                    webView.loadUrl(this.url);
                }finally{
                    firstLoad = false;
                }
            }else{
                webView.loadUrl(this.url);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if(itemId == R.id.menu_browser_open_external){
            // Uses the current url field. Uri.parse on null would throw here if no URL was ever
            // set.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
        }

        if(itemId == R.id.menu_browser_close || itemId == R.id.menu_browser_close_alt){
            this.finish();
        }
        
        // Every item, including the handled ones, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        try{
            int fontSize = 21;
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan(this, "AvenirNextCondensed-DemiBold.ttf", fontSize), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            androidx.appcompat.app.ActionBar ab = getSupportActionBar();
            ab.setTitle(s);
        }catch(Exception e){

        }
    }
}
