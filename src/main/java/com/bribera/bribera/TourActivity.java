/*
 * Shows one tour's detail screen. onCreate binds and styles the views, takes the Tour from the
 * "TOUR" intent extra or else from WebUtils.loadCachedTour, fills the screen through populateTour,
 * and then attaches the click, item and page listeners. The tour field is the state every populate
 * step reads; most listener objects are built with this activity as an argument. The description
 * WebView holds empty audio and video embed divs, which onDestroy empties again by script. The
 * places list is sized to the summed height of its rows and dividers, and onResume repeats that
 * sizing once the list has a real width.
 */
package com.bribera.bribera;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import app.activity.listeners.BaseActivity;
import app.activity.listeners.PlaceItemClickListener;
import app.activity.listeners.ScrollTouchListener;
import app.activity.listeners.TourAudioClickListener;
import app.activity.listeners.TourButtonClickListener;
import app.activity.listeners.TourLinkWebViewClient;
import app.activity.listeners.TourPageChangeListener;
import app.activity.listeners.TourShareListener;
import app.activity.listeners.TourVideoClickListener;
import app.activity.listeners.TourWebViewClient;
import app.tours.adapter.ImagePagerAdapter;
import app.tours.adapter.PlaceListAdapter;
import app.config.AppConfig;
import app.util.WebUtils;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Place;
import com.bribera.bribera.models.Tour;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.Locale;

public class TourActivity extends BaseActivity {

    /**
     * Null until onCreate reads it. It stays null if reading the extra or the cache throws, and
     * then every step that checks it does nothing.
     */
    public Tour tour;

    /**
     * Shows the linkified description after the audio and video embed divs. It is bound in
     * bindWebViews, which bindViews calls near its end.
     */
    public WebView descriptionWebView;
    /**
     * Hidden by populateTour, and reloaded when a request with code 1 returns RESULT_OK.
     */
    public WebView commentsWebView;

    public TextView tourNameView;
    public TextView createdByView;

    public TextView category1View;
    public TextView category2View;
    public TextView category3View;

    public TextView mileCountView;
    public TextView minuteCountView;
    public TextView placeCountView;

    public TextView mileCountLabelView;
    public TextView minuteCountLabelView;
    public TextView placeCountLabelView;

    public TextView noPhotoView;
    public TextView whatYoullSeeView;

    public Button startTourButton;
    public Button shareButton;

    public Button playAudioButton;
    public Button playVideoButton;

    public ViewPager photoPager;
    public ListView placesListView;

    /**
     * Attaches a new adapter over the tour's places, then sets the list height to the sum of every
     * row's measured height plus one divider between each pair of rows. Example: three rows of 120
     * px with a 2 px divider give 360 + 2 * 2 = 364 px. Needs tour and the views to be set.
     */
    public void fitPlacesListHeight() {
        PlaceListAdapter placeListAdapter = new PlaceListAdapter(this, tour.getMediaBase(), tour.getPlaces(), this);
        placesListView.setAdapter(placeListAdapter);

        ListAdapter mAdapter = placesListView.getAdapter();
        if (mAdapter == null) {
            return;
        }

        // Before the list has been laid out this width is 0, which is why onResume runs this
        // method again. Rows are measured at the list's width, so their text wraps as it will.
        int listWidth = placesListView.getWidth();
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(listWidth, listWidth > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);

        int totalHeight = 0;
        View mView = null;

        for (int position = 0; position < mAdapter.getCount(); position++) {
            // The previous row view is passed back as the convert view, so the adapter may reuse
            // one view for every row; each height is read right after its own measure.
            mView = mAdapter.getView(position, mView, placesListView);

            // Only the first returned view gets fresh layout params: the list's width and a
            // wrap_content height.
            if (position == 0) {
                mView.setLayoutParams(new ViewGroup.LayoutParams(
                        listWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // A height spec of 0 is UNSPECIFIED mode with size 0, so each row reports its full
            // natural height.
            mView.measure(measureSpecWidth,0);
            totalHeight += mView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = placesListView.getLayoutParams();
        int dividerHeight = placesListView.getDividerHeight();

        // Math.max keeps the divider term at 0 for an empty list, so an empty tour gives height 0
        // instead of minus one divider.
        params.height = totalHeight + (dividerHeight * Math.max(0, mAdapter.getCount() - 1));

        placesListView.setLayoutParams(params);
        placesListView.requestLayout();
    }

    /**
     * Fills every part of the screen from tour in a fixed order, and returns at once when tour is
     * null. The creator line is only set when an organization name is present; otherwise the
     * layout's text stays.
     */
    public void populateTour() {
        if (tour == null) {
            return;
        }

        tourNameView.setText(tour.getName());

        if (tour.getOrganizationName() != null && !tour.getOrganizationName().isEmpty()) {
            createdByView.setText("Created By: " + tour.getOrganizationName());
        }

        // loadDescription needs a non-null description. An exception here or in any later step
        // ends populateTour and is logged by onCreate's catch.
        loadDescription(tour.getDescription());
        loadImages();
        updateStatBar();
        showCategories();
        fitPlacesListHeight();
        hideComments();
        setupShareButton();
        hideMissingMedia();
    }

    /**
     * Turns URLs into links through WebUtils.linkify, converts the spans to HTML, and loads the
     * result after the page style and the empty audio and video embed divs.
     */
    public void loadDescription(String description) {
        descriptionWebView.getSettings().setDefaultTextEncodingName("utf-8");

        // Removes CR, LF and CRLF breaks without inserting a space, so "a\nb" becomes "ab".
        description = description.replaceAll("(\r\n|\n|\r)", "");
        Spanned linkifiedDescription = WebUtils.linkify(description);

        String htmlDescription = Html.toHtml(linkifiedDescription);
        String styleEmbed = WebUtils.buildEmbedStyle();
        String embedAudioMarkup = "<div id=\"bribera-audio-embed\"></div>";
        String embedVideoMarkup = "<div id=\"bribera-video-container\"><div id=\"bribera-video-embed\"></div></div>";
        String content = WebUtils.buildWebViewStyle(this) + styleEmbed + embedAudioMarkup + embedVideoMarkup + htmlDescription;
        // A null base URL makes the page load as about:blank.
        descriptionWebView.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);
    }

    /**
     * Collects the pager's image URLs with matching attributions: the tour's default image first,
     * then each place's large image. That URL is built as mediaBase + filename + "_large." +
     * extension, so base "m/", file "dock" and extension "jpg" give "m/dock_large.jpg". The two
     * lists stay index-aligned because every add to one is paired with an add to the other.
     */
    public void loadImages() {
        if (tour == null) {
            return;
        }

        LinkedList<String> tourImages = new LinkedList<String>();
        LinkedList<String> tourAttributions = new LinkedList<String>();

        if (tour.getDefaultImage() != null && !tour.getDefaultImage().isEmpty()) {
            tourImages.add(tour.getDefaultImage());
            tourAttributions.add(tour.getDefaultImageAttribution());
        }

        for (int i=0; i < tour.getPlaces().size(); i++) {
            // A place that throws while its URL is built is skipped alone, and the loop carries on
            // with the next one.
            try {
                Place place = tour.getPlaces().get(i);

                if (place.getImage() != null && !place.getImage().getFilename().isEmpty()) {
                    String imageUrl = tour.getMediaBase() + place.getImage().getFilename() + "_large." + place.getImage().getExtension();

                    // Only the URL is checked for duplicates, so a repeated image keeps the
                    // attribution of the first place that used it.
                    if (!tourImages.contains(imageUrl)) {
                        tourImages.add(imageUrl);
                        tourAttributions.add(place.getImage().getAttribution());
                    }
                }
            } catch (Exception e) {

            }
        }

        // With no images the pager gets no adapter, and the no-photo label shows instead.
        if (tourImages.size() > 0) {
            ImagePagerAdapter tourPhotoAdapter = new ImagePagerAdapter(this, tourImages, tourAttributions);
            tourPhotoAdapter.notifyDataSetChanged();
            photoPager.setAdapter(tourPhotoAdapter);
            photoPager.getAdapter().notifyDataSetChanged();
            noPhotoView.setVisibility(View.INVISIBLE);
        } else {
            noPhotoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows up to three category labels, for list indexes 0 to 2, each only if its entry is
     * non-null and not blank after trimming. All three start invisible. Each index has its own
     * try, so a list of one category throws on get(1) and get(2) and leaves only the first label
     * shown.
     */
    public void showCategories() {
        category1View.setVisibility(View.INVISIBLE);
        category2View.setVisibility(View.INVISIBLE);
        category3View.setVisibility(View.INVISIBLE);

        if (tour == null) {
            return;
        }

        try {
            if (tour.getCategories().get(0) != null && !tour.getCategories().get(0).trim().isEmpty()) {
                category1View.setVisibility(View.VISIBLE);
                category1View.setText(tour.getCategories().get(0));
            }
        } catch (Exception e) {
            category1View.setVisibility(View.INVISIBLE);
        }

        try {
            if (tour.getCategories().get(1) != null && !tour.getCategories().get(1).trim().isEmpty()) {
                category2View.setVisibility(View.VISIBLE);
                category2View.setText(tour.getCategories().get(1));
            }
        } catch (Exception e) {
            category2View.setVisibility(View.INVISIBLE);
        }

        try {
            if (tour.getCategories().get(2) != null && !tour.getCategories().get(2).trim().isEmpty()) {
                category3View.setVisibility(View.VISIBLE);
                category3View.setText(tour.getCategories().get(2));
            }
        } catch (Exception e) {
            category3View.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the three stat cells: distance with "mile" or "miles", duration in minutes or quarter
     * hours, and the stop count with "stop" or "stops". Each value starts as a placeholder ("-" or
     * "?") that stays if computing it throws.
     */
    public void updateStatBar() {
        if (tour == null) {
            return;
        }

        String distance = "-";
        String distanceLabel = "miles";

        try {
            // Formats to at most two decimals, then reparses through Double, so 2.456 shows "2.46"
            // and 3 shows "3.0". The format uses a decimal point in every locale, so the reparse holds.
            DecimalFormat twoDForm = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));

            distance = Double.toString(Double.valueOf(twoDForm.format(tour.getDistance())));

            // Compares the raw distance, so 1.0 reads "mile" while 1.004, shown as "1.0", still
            // reads "miles".
            if (tour.getDistance() == 1) {
                distanceLabel = "mile";
            }
        } catch (Exception e) {

        }

        try {
            mileCountView.setText(distance);
            mileCountLabelView.setText(distanceLabel);

            String duration = "-";
            String durationLabel = "minute walk";

            try {
                String durationText = Integer.toString(tour.getDurationMinutes());

                // Up to 90 minutes shows whole minutes; above that it shows hours rounded down to
                // a quarter. Example: if getDurationHours returns 1.67, floor(6.68) = 6 quarters =
                // 1.5, shown as "1.5 hour walk".
                if (tour.getDurationMinutes() > 90) {
                    double durationHours = tour.getDurationHours();
                    double roundedDurationHours = Math.floor(durationHours / 0.25) * 0.25;

                    DecimalFormat twoDForm = new DecimalFormat("##.##");
                    durationText = twoDForm.format(roundedDurationHours);
                    durationLabel = "hour walk";
                }

                duration = durationText;
            } catch (Exception e) {

            }

            minuteCountView.setText(duration);
            minuteCountLabelView.setText(durationLabel);

            String stopCount = "?";
            String stopText = "stops";

            try {
                // An empty places list shows "0 stops"; only exactly one place uses the singular.
                stopCount = Integer.toString(tour.getPlaces().size());
                if (tour.getPlaces().size() == 1) {
                    stopText = "stop";
                }
            } catch (Exception e) {

            }

            placeCountView.setText(stopCount);
            placeCountLabelView.setText(stopText);
        } catch (Exception e) {
            Log.e("TourActivity", "Error rendering stat bar... " + e.getMessage());
        }
    }

    public void hideComments() {
        commentsWebView.setVisibility(View.GONE);
    }

    /**
     * Finds the share button by id again and attaches a TourShareListener built with this
     * activity. It reads tour without a null check, so it relies on populateTour's guard.
     */
    public void setupShareButton() {
        shareButton = (Button) findViewById(R.id.tour_buttonShare);

        String baseUrl = null;
        if (tour.getCanonicalUrl() != null && !tour.getCanonicalUrl().isEmpty()) {
            baseUrl = tour.getCanonicalUrl();
        }

        String tourName = tour.getName();

        String hashtagName = "";
        if (tour.getHashtagEnabled() && !tour.getHashtag().isEmpty()) {
            hashtagName = " " + tour.getHashtag();
        }

        String message = tourName + hashtagName;

        shareButton.setOnClickListener(new TourShareListener(this, this));
    }

    /**
     * Removes the video and audio buttons from the layout when their URL is null or empty; a
     * button whose URL is set keeps the layout's visibility.
     */
    public void hideMissingMedia() {
        if (tour == null) {
            return;
        }

        if (tour.getVideoUrl() == null || tour.getVideoUrl().isEmpty()) {
            playVideoButton.setVisibility(View.GONE);
        }

        if (tour.getAudioUrl() == null || tour.getAudioUrl().isEmpty()) {
            playAudioButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up and styles every view before the tour is read. onCreate calls it first because
     * populateTour and setupListeners use these fields. It also attaches the media listeners and
     * WebView clients.
     */
    public void bindViews() {
        photoPager = (ViewPager)findViewById(R.id.tour_viewPager);
        tourNameView = (TextView) findViewById(R.id.textViewTourName);
        createdByView = (TextView) findViewById(R.id.tour_textViewCreatedBy);
        startTourButton = (Button) findViewById(R.id.buttonStartTour);
        playAudioButton = (Button) findViewById(R.id.tour_buttonPlayAudio);
        playVideoButton = (Button) findViewById(R.id.tour_buttonPlayVideo);
        mileCountView = (TextView) findViewById(R.id.tour_textViewMileCount);
        mileCountLabelView = (TextView) findViewById(R.id.tour_textViewMileCountLabel);
        minuteCountView = (TextView) findViewById(R.id.tour_textViewMinuteCount);
        minuteCountLabelView = (TextView) findViewById(R.id.tour_textViewMinuteCountLabel);
        placeCountView = (TextView) findViewById(R.id.tour_textViewPlaceCount);
        placeCountLabelView = (TextView) findViewById(R.id.tour_textViewPlaceCountLabel);
        category1View = (TextView) findViewById(R.id.tour_textViewCategory1);
        category2View = (TextView) findViewById(R.id.tour_textViewCategory2);
        category3View = (TextView) findViewById(R.id.tour_textViewCategory3);
        placesListView = (ListView) findViewById(R.id.tour_listViewPlaces);
        noPhotoView = (TextView)findViewById(R.id.tour_textViewNoPhoto);

        // Style resources are applied first, so the typefaces and sizes set further down override
        // them.
        tourNameView.setTextAppearance(this, R.style.header_text);
        mileCountView.setTextAppearance(this, R.style.status_bar_large_text);
        minuteCountView.setTextAppearance(this, R.style.status_bar_xlarge_text);
        placeCountView.setTextAppearance(this, R.style.status_bar_large_text);
        mileCountLabelView.setTextAppearance(this, R.style.status_bar_small_text);
        minuteCountLabelView.setTextAppearance(this, R.style.status_bar_small_text);
        placeCountLabelView.setTextAppearance(this, R.style.status_bar_small_text);
        whatYoullSeeView = (TextView) findViewById(R.id.tour_textViewWhatYoullSee);

        // Makes the photo pager square at the screen width, e.g. 1080 x 1080 on a 1080 px wide
        // screen.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoPager.getLayoutParams();

        if (params != null) {
            AppController controller = AppController.getInstance();
            int screenSize = controller.getScreenWidth();
            params.height = screenSize;
            params.width = screenSize;
        }

        // In white-label builds the first category label gets an 85 dp top margin, converted to
        // pixels and rounded.
        if (AppConfig.isWhitelabel) {
            params = (RelativeLayout.LayoutParams) category1View.getLayoutParams();
            params.setMargins(0, Math.round(WebUtils.dpToPx(85.0F, this)), 0, 0);
            category1View.setLayoutParams(params);
        }

        placesListView.setOnTouchListener(new ScrollTouchListener(this));

        category1View.setBackgroundResource(R.color.whitelabel_background_transparent);
        category2View.setBackgroundResource(R.color.whitelabel_background_transparent);
        category3View.setBackgroundResource(R.color.whitelabel_background_transparent);
        photoPager.setBackgroundResource(R.color.whitelabel_dark_background);

        // Each font group has its own try, so a missing font asset leaves that group's views in
        // their style look without stopping the other groups. A failure partway through a group
        // leaves that group's remaining views unchanged.
        try {
            Typeface font = Typeface.createFromAsset(this.getAssets(), AppConfig.primaryFont);
            tourNameView.setTypeface(font, Typeface.NORMAL);
            tourNameView.setTextSize(getResources().getInteger(R.integer.tour_name_font_size));

            whatYoullSeeView.setTypeface(font, Typeface.NORMAL);
            whatYoullSeeView.setTextSize(getResources().getInteger(R.integer.tour_subtitle_font_size));

            category1View.setTypeface(font, Typeface.NORMAL);
            category1View.setTextSize(getResources().getInteger(R.integer.tour_category_font_size));

            category2View.setTypeface(font, Typeface.NORMAL);
            category2View.setTextSize(getResources().getInteger(R.integer.tour_category_font_size));

            category3View.setTypeface(font, Typeface.NORMAL);
            category3View.setTextSize(getResources().getInteger(R.integer.tour_category_font_size));

            noPhotoView.setTypeface(font, Typeface.NORMAL);
            noPhotoView.setTextSize(getResources().getInteger(R.integer.no_photo_font_size));

            mileCountView.setTypeface(font, Typeface.NORMAL);
            mileCountView.setTextSize(getResources().getInteger(R.integer.stat_bar_count_font_size));

            minuteCountView.setTypeface(font, Typeface.NORMAL);
            // The minute count is drawn 4 sp larger than the other two counts.
            minuteCountView.setTextSize(getResources().getInteger(R.integer.stat_bar_count_font_size) + 4);

            placeCountView.setTypeface(font, Typeface.NORMAL);
            placeCountView.setTextSize(getResources().getInteger(R.integer.stat_bar_count_font_size));
        } catch (Exception e) {

        }

        try {
            Typeface buttonFont = Typeface.createFromAsset(this.getAssets(), AppConfig.buttonFont);
            startTourButton.setTypeface(buttonFont, Typeface.NORMAL);
            // The start button's text is 2 sp larger than the media buttons'.
            startTourButton.setTextSize(AppConfig.buttonFontSize + 2);

            playVideoButton.setTypeface(buttonFont, Typeface.NORMAL);
            playVideoButton.setTextSize(AppConfig.buttonFontSize);

            playAudioButton.setTypeface(buttonFont, Typeface.NORMAL);
            playAudioButton.setTextSize(AppConfig.buttonFontSize);
        } catch (Exception e) {

        }

        try {
            Typeface secondaryFont = Typeface.createFromAsset(this.getAssets(), AppConfig.secondaryFont);
            mileCountLabelView.setTypeface(secondaryFont, Typeface.NORMAL);
            mileCountLabelView.setTextSize(getResources().getInteger(R.integer.stat_bar_label_font_size));

            minuteCountLabelView.setTypeface(secondaryFont, Typeface.NORMAL);
            minuteCountLabelView.setTextSize(getResources().getInteger(R.integer.stat_bar_label_font_size));

            placeCountLabelView.setTypeface(secondaryFont, Typeface.NORMAL);
            placeCountLabelView.setTextSize(getResources().getInteger(R.integer.stat_bar_label_font_size));
        } catch (Exception e) {

        }

        startTourButton.setText(AppConfig.textStartTour);

        setupMediaButtons();
        bindWebViews();

        // Resumes the enter transition postponed in onCreate, before the tour is loaded into the
        // views.
        supportStartPostponedEnterTransition();
    }

    public void bindWebViews() {
        descriptionWebView = (WebView) findViewById(R.id.webViewTourDescription);
        commentsWebView = (WebView) findViewById(R.id.tour_webViewComments);

        descriptionWebView.setWebViewClient(new TourLinkWebViewClient(this, this));

        commentsWebView.setWebViewClient(new TourWebViewClient(this));
    }

    /**
     * DISPLAY_SHOW_CUSTOM replaces every display option, and the next call adds the up arrow back.
     * The title is set through BaseActivity only when a tour was loaded.
     */
    public void setupActionBar() {
        ActionBar bar = getSupportActionBar();

        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayHomeAsUpEnabled(true);

        if (tour != null) {
            super.setActionBarTitle(tour.getName());
        }
    }

    public void setupMediaButtons() {
        playAudioButton.setOnClickListener(new TourAudioClickListener(this));
        playVideoButton.setOnClickListener(new TourVideoClickListener(this));
    }

    /**
     * Runs after populateTour, so when a tour loaded, the item and page listeners attach to views
     * that already have adapters.
     */
    public void setupListeners() {
        startTourButton.setOnClickListener(new TourButtonClickListener(this));
        placesListView.setOnItemClickListener(new PlaceItemClickListener(this));
        photoPager.addOnPageChangeListener(new TourPageChangeListener(this));
    }

    /**
     * Static accessors that take the activity as an argument.
     */
    public static Tour getTour(TourActivity activity) {
        return activity.tour;
    }

    public static WebView getDescriptionWebView(TourActivity activity) {
        return activity.descriptionWebView;
    }

    /**
     * Opens MapActivity with the tour under the "TOUR" key, the same key onCreate reads. Does
     * nothing when no tour is loaded.
     */
    public void startTour() {
        if (tour != null) {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("TOUR", tour);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the comments only when request code 1 comes back with RESULT_OK; every result
        // still reaches BaseActivity first.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                commentsWebView.reload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout for this activity
        setContentView(R.layout.activity_tour);

        // Back button styles
        Drawable upArrow = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the back arrow's shape and replaces its color with the action bar text
        // color.
        upArrow.setColorFilter(getResources().getColor(R.color.action_bar_text_color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Holds the enter transition until bindViews resumes it.
        supportPostponeEnterTransition();

        bindViews();

        try {
            // The intent extra wins; the cached tour is used only when no "TOUR" extra is present.
            // Any exception from reading, casting or populating is logged.
            if (getIntent().getSerializableExtra("TOUR") != null) {
                tour = (Tour) getIntent().getSerializableExtra("TOUR");
            } else {
                tour = WebUtils.loadCachedTour(this);
            }
            populateTour();
        } catch (Exception e) {
            Log.d("TourActivity", "Unable to get tour: " + e.getMessage());
        }

        // Listeners and the action bar are set up even when loading failed; setupActionBar skips
        // the title when tour is null.
        setupListeners();
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tour, menu);

        // If the font fails to load or the item is not found, the error is logged and the menu is
        // still shown.
        try {
            Typeface secondaryFont = Typeface.createFromAsset(getAssets(), AppConfig.secondaryFont);
            SpannableStringBuilder SS = new SpannableStringBuilder( getString(R.string.text_start_tour) );
            menu.findItem(R.id.action_start_tour).setTitle(SS);
        } catch (Exception e) {
            Log.e("TourActivity", e.getMessage());
        }

        super.onCreateOptionsMenu(menu);

        // Returning true shows the menu whatever BaseActivity returned.
        return true;
    }

    @Override
    public void onDestroy() {
        // Stop all video/audio playback
        String stopAudio = "document.getElementById('bribera-audio-embed').innerHTML = '';";
        String stopVideo = "document.getElementById('bribera-video-embed').innerHTML = '';";

        String stopJs = stopAudio + stopVideo;

        // Empties both embed divs in the description page, removing any player markup inside them;
        // the result callback is null.
        descriptionWebView.evaluateJavascript(stopJs, null);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The start item opens the map. The up arrow goes through onBackPressed, the same path
            // as the system back button.
            case R.id.action_start_tour:
                startTour();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // Recomputes the list height on every resume once a tour is loaded, attaching a fresh
        // adapter each time.
        if (tour != null) {
            fitPlacesListHeight();
        }

        super.onResume();
    }
}
