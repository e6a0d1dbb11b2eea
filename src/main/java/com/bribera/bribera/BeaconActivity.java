/*
 * Shows an HTML message passed in the "MESSAGE" intent extra in a WebView, inside a window whose
 * height is set to 80% of the screen. If the extra is missing or blank, the activity finishes
 * before any views are set up. Otherwise the close button and WebView client are attached, and
 * then the markup is loaded.
 */
package com.bribera.bribera;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import app.activity.listeners.BaseActivity;
import app.activity.listeners.BrowserWebViewClient;
import app.activity.listeners.BeaconCloseListener;

import com.bribera.LakeHartwell.R;

public class BeaconActivity extends BaseActivity {

    public String message;
    public WebView webView;
    public Button closeButton;

    public void setupCloseButton(){
        closeButton.setOnClickListener(new BeaconCloseListener(this));
    }

    public void initViews() {
        closeButton = (Button) findViewById(R.id.beacon_buttonClose);
        webView = (WebView) findViewById(R.id.beacon_webView);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        setupCloseButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_beacon);

        try {
            // Get device dimensions
            Resources resources = this.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            int screenHeight = metrics.heightPixels;
            float density  = metrics.density;
            int screenWidth = metrics.widthPixels;
            Window window = getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 2000 px tall screen gives a 1600 px window. Any failure here is
            // logged, and the default window size stays.
            lp.height = (int)(metrics.heightPixels * 0.8);

            this.getWindow().setAttributes(lp);
        }catch(Exception e){
            Log.e("BeaconActivity", e.getMessage());
        }

        try {
            String extraMessage = (String) getIntent().getSerializableExtra("MESSAGE");
            // A missing extra makes trim() throw on null. That lands in the same catch as a blank
            // message, so both cases end the activity.
            if(extraMessage.trim().isEmpty()){
                throw new Exception("Invalid beacon message");
            }
            message = extraMessage;
        } catch (Exception e) {
            Log.e("BeaconActivity", e.getMessage());
            finish();
            return;
        }

        initViews();

        // The message is loaded as inline HTML, not as a URL.
        webView.loadData(message,"text/html; charset=utf-8", "utf-8");
    }
}
