/*
 * Moves from the splash screen to MainActivity. Finishing the splash after the start keeps it off
 * the back stack, so Back never returns there.
 */
package app.activity.listeners;

import android.content.Intent;

import com.bribera.bribera.MainActivity;
import com.bribera.bribera.SplashActivity;

public class SplashNavigator implements Runnable {
  public final SplashActivity activity;
  public SplashNavigator(SplashActivity splashActivity) {
    activity = splashActivity;
  }
  // Load MainActivity
  public void run() {
    Intent intent = new Intent(activity, MainActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
