/*
 * Base activity that colours the status bar in onCreate and builds a custom action bar showing
 * either a configured background image or a styled text title. Subclasses call setActionBarTitle
 * once their action bar exists; the image path is tried only when asked for and falls back to the
 * text title on any failure.
 */
package app.activity.listeners;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribera.LakeHartwell.R;

import app.config.AppConfig;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Read only in onCreate, so a subclass must set it before calling super.onCreate to keep the
     * layout flags below off.
     */
    public boolean immersiveMode = false;

    /**
     * Updates the activity title.
     * @param title The new activity title.
     */
    public void setActionBarTitle(String title) {
        // Delegates with images disabled, so the text title is always used.
        setActionBarTitle(title, false);
    }

    /**
     * Updates the activity title, taking into account a background image.
     * @param title The new activity title.
     * @param allowImage Use the drawable defined by R.string.action_bar_image
     *                   for the action bar background image.
     */
    public void setActionBarTitle(String title, Boolean allowImage) {
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        View view = LayoutInflater.from(this).inflate(R.layout.action_bar_layout, null);
        TextView titleElement = view.findViewById(R.id.title);

        // The title text is set and styled only when no image was applied, so an image replaces
        // the title rather than sitting behind it.
        Boolean imageSuccess = false;
        if(allowImage) {
            try {
                ImageView backgroundElement = view.findViewById(R.id.imageViewActionBackground);
                // An empty resource name means no image is configured.
                if(backgroundElement != null && !getString(R.string.action_bar_image).isEmpty()) {
                    // getIdentifier returns 0 when no drawable has that name, which falls through
                    // to the text title.
                    int imageResource = getResources().
                            getIdentifier(getString(R.string.action_bar_image), "drawable",
                                    this.getPackageName());
                    if (imageResource > 0) {
                        float scale = getResources().getDisplayMetrics().density;
                        // Converts the configured dp padding to pixels, rounded to nearest: 8 dp
                        // at density 2.0 gives 16.5, which the cast truncates to 16.
                        int paddingPixel = (int) (getResources().getInteger(R.integer.activity_bar_image_padding) * scale + 0.5f);
                        backgroundElement.setPaddingRelative(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                        backgroundElement.setImageResource(imageResource);
                        imageSuccess = true;
                    }
                }
            } catch(Exception e) {
                Log.e("BaseActivity", e.getMessage());
            }
        }


        if(!imageSuccess) {
            try {
                titleElement.setText(title);
                // The font is loaded from the asset path in AppConfig each time; if loading fails,
                // the failure is logged after the title text has already been set.
                Typeface typeface = Typeface.createFromAsset(getAssets(),
                        AppConfig.primaryFont);
                titleElement.setTypeface(typeface, Typeface.NORMAL);
                titleElement.setTextSize(getResources().getInteger(R.integer.title_view_font_size));
            } catch(Exception e) {
                Log.e("BaseActivity", e.getMessage());
            }
        }

        // The custom view wraps its width and fills the bar's height, centred both ways.
        actionBar.setCustomView(view, new androidx.appcompat.app.ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The status-bar colour set below only takes effect when the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.whitelabel_status_bar_color));

        // optional: transparent activity bar
        if(AppConfig.transparentNavBar && !immersiveMode) {
            // These flags let content lay out behind the status bar while keeping layout insets
            // stable.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
