package com.bribera.bribera;

import android.os.Bundle;
import android.os.Handler;

import app.activity.listeners.BaseActivity;
import app.activity.listeners.SplashNavigator;

import com.bribera.LakeHartwell.R;

/**
 * Launcher screen: shows the splash layout, then SplashNavigator hands over to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    public static final int SPLASH_DELAY = 1500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new SplashNavigator(this), SPLASH_DELAY);
    }
}
