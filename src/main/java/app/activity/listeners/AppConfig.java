/*
 * Loads the app's API, naming and social settings from Android resources once, when the class is
 * first initialized, through the context held by AppController. Every field is a static final read
 * at that moment, so AppController.getInstance() must already return a ready instance before any
 * field here is first touched.
 */
package app.activity.listeners;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.AppController;

public class AppConfig {

  // Api
  public static final String apiProtocol = AppController.getInstance().getBaseContext().getString(R.string.api_protocol);
  public static final String apiHost = AppController.getInstance().getBaseContext().getString(R.string.api_host);
  public static final String apiPath = AppController.getInstance().getBaseContext().getString(R.string.api_path);
  public static final String apiUrl = apiProtocol + apiHost + apiPath;

  // App
  public static final String appName = AppController.getInstance().getBaseContext().getString(R.string.app_name);
  public static final Integer organizationId;

  // Social media
  public static final String hashtag;
  public static final String twitterMention;

  static {
    AppController.getInstance().getBaseContext().getString(R.string.about_url);
    AppController.getInstance().getBaseContext().getString(R.string.privacy_url);
    AppController.getInstance().getBaseContext().getString(R.string.terms_url);
    organizationId = AppController.getInstance().getResources().getInteger(R.integer.organization_id);
    hashtag = AppController.getInstance().getBaseContext().getString(R.string.my_hashtag);
    AppController.getInstance().getBaseContext().getString(R.string.my_facebook_mention);
    twitterMention = AppController.getInstance().getBaseContext().getString(R.string.my_twitter_mention);
  }
}
