/*
 * Reads the app's branding, font and tour-list settings from Android resources into static final
 * fields, each evaluated once when the class is first used. Initialising any field calls
 * AppController.getInstance(), so that controller and its base context must exist before this
 * class is touched, and later resource changes are not picked up. Flags are stored as text and go
 * through Boolean.parseBoolean. Font fields hold names that callers such as TourAdapter hand to
 * WebUtils.loadTypeface, and buttonFontSize is the one value read as an integer resource.
 */
package app.config;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.AppController;

/**
 * App-wide settings read from the string and integer resources.
 */
public class AppConfig {
    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" yields true
     * while "yes" or "1" yield false.
     */
    public static final Boolean isWhitelabel = Boolean.parseBoolean(AppController.getInstance().getBaseContext().getString(R.string.is_whitelabel));

    // Transparent navigation bar
    public static final Boolean transparentNavBar = Boolean.parseBoolean(AppController.getInstance().getBaseContext().getString(R.string.transparent_nav_bar));

    // Primary font
    public static final String primaryFont = AppController.getInstance().getBaseContext().getString(R.string.primary_font);
    public static final String primaryFontBold = AppController.getInstance().getBaseContext().getString(R.string.primary_font_bold);
    public static final String primaryFontItalic = AppController.getInstance().getBaseContext().getString(R.string.primary_font_italic);

    // Secondary font
    public static final String secondaryFont = AppController.getInstance().getBaseContext().getString(R.string.secondary_font);
    public static final String secondaryFontBold = AppController.getInstance().getBaseContext().getString(R.string.secondary_font_bold);
    public static final String secondaryFontItalic = AppController.getInstance().getBaseContext().getString(R.string.secondary_font_italic);

    // Regular font
    public static final String regularFont = AppController.getInstance().getBaseContext().getString(R.string.regular_font);
    public static final String regularFontBold = AppController.getInstance().getBaseContext().getString(R.string.regular_font_bold);
    public static final String regularFontItalic = AppController.getInstance().getBaseContext().getString(R.string.regular_font_italic);
    /**
     * Light and condensed variants exist only for the regular font family; the primary and
     * secondary families have regular, bold and italic.
     */
    public static final String regularFontLight = AppController.getInstance().getBaseContext().getString(R.string.regular_font_light);
    public static final String regularFontCondensed = AppController.getInstance().getBaseContext().getString(R.string.regular_font_condensed);

    // Webview Font
    public static final Boolean useCustomWebviewFont = Boolean.parseBoolean(AppController.getInstance().getBaseContext().getString(R.string.use_custom_webview_font));
    public static final String webviewFont = AppController.getInstance().getBaseContext().getString(R.string.webview_font);

    // Button
    public static final int buttonFontSize = AppController.getInstance().getResources().getInteger(R.integer.button_font_size);
    /**
     * Button text has its own font name, next to the integer size above, separate from the three
     * font families.
     */
    public static final String buttonFont = AppController.getInstance().getBaseContext().getString(R.string.button_font);

    // Storytelling text
    public static final String textStartTour = AppController.getInstance().getBaseContext().getString(R.string.text_start_tour);
    /**
     * The four storytelling strings are plain resource text, read once like every other field
     * here.
     */
    public static final String textEndTour = AppController.getInstance().getBaseContext().getString(R.string.text_end_tour);
    public static final String textStartNavigation = AppController.getInstance().getBaseContext().getString(R.string.text_start_navigation);
    public static final String textEndNavigation = AppController.getInstance().getBaseContext().getString(R.string.text_end_navigation);

    // Tour list view
    // Tour name text
    public static final Boolean tourNameAlignCenter = Boolean.parseBoolean(AppController.getInstance().getBaseContext().getString(R.string.tour_list_tour_name_align_center));
}
