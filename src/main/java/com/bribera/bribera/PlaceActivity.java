/*
 * Shows one point of interest handed over in the launching Intent: its name, an HTML description
 * in a WebView, a square swipeable image gallery, and audio, video, directions, share and favorite
 * buttons. The work behind those buttons is delegated to listener objects, which reach back into
 * the activity through its getters, static helpers, reportVisit and toggleFavorite. onCreate reads
 * the extras, chooses which navigation buttons show, builds gallery URLs from the media base URL
 * and starts a stopwatch. Leaving through back or the home arrow runs reportVisit, which queues a
 * viewed or visited request and finishes the activity. Favorite state is held by AppController,
 * keyed by the place id.
 */
package com.bribera.bribera;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.StringRequest;
import app.tours.adapter.ImagePagerAdapter;
import app.activity.listeners.BaseActivity;
import app.device.StopwatchTimer;
import app.config.AppConfig;
import app.activity.listeners.AudioClickListener;
import app.activity.listeners.VideoClickListener;
import app.activity.listeners.PlaceWebClient;
import app.activity.listeners.PlaceButtonListener;
import app.activity.listeners.DirectionsClickListener;
import app.activity.listeners.PlaceShareListener;
import app.activity.listeners.PlaceActionListener;
import app.activity.listeners.ResponseLogListener;
import app.activity.listeners.ErrorLogListener;
import app.util.WebUtils;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Image;
import com.bribera.bribera.models.Place;

import java.util.LinkedList;
import java.util.List;

public class PlaceActivity extends BaseActivity {

    private TextView placeNameView;
    private WebView descriptionView;
    private WebView commentsView;
    private Button startTourButton;
    private Button continueButton;
    private TextView noPhotoView;
    private Place place;
    private ViewPager imagePager;
    /**
     * Taken from the TOUR_ID extra and only handed out through the getters, so it stays null when
     * the extra is absent.
     */
    private Integer tourId;
    /**
     * Prefix joined directly to image filenames with no separator added, so it must already end
     * the way the server paths expect.
     */
    private String mediaBaseUrl;
    /**
     * Started as the last step of onCreate and stopped in reportVisit; its start and stop times
     * give the dwell length in seconds.
     */
    private StopwatchTimer visitTimer;
    private boolean viewingFromMap = false;
    /**
     * Chooses between the visited and viewed report in reportVisit, and only a GPS-triggered visit
     * sets the continue-tour result.
     */
    private boolean gpsTriggered = false;
    /**
     * Boxed, but it starts as false and is only overwritten when the FROM_DIRECTORY extra is
     * present, so the unboxing checks later never see null.
     */
    private Boolean fromDirectory = false;
    /**
     * Appended to the share text after the place name when it is non-empty.
     */
    private String hashtag;

    private Button playAudioButton;
    private Button playVideoButton;
    private Button shareButton;
    private Button favoriteButton;
    /**
     * Only changes the start button label in directory mode, to the maps navigation text.
     */
    private boolean isDriving = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);

        // Tints the stock back arrow with the action bar text color so it matches the custom
        // title.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        drawable.setColorFilter(getResources().getColor(R.color.action_bar_text_color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // Later code calls methods on place without a null check, so the launching Intent must
        // supply PLACE.
        place = (Place) getIntent().getSerializableExtra("PLACE");
        tourId = (Integer) getIntent().getSerializableExtra("TOUR_ID");
        mediaBaseUrl = (String) getIntent().getSerializableExtra("MEDIA_BASE");

        // Each optional flag is read in its own try: a missing extra casts to null, unboxing that
        // into a primitive throws NullPointerException, and the catch leaves the field at its
        // default without affecting the other flags.
        try {
            viewingFromMap = (Boolean) getIntent().getSerializableExtra("VIEWING_FROM_MAP");
        } catch (Exception exe) {}

        try {
            gpsTriggered = (Boolean) getIntent().getSerializableExtra("GPS_TRIGGERED");
        } catch (Exception exe) {}

        try {
            hashtag = (String) getIntent().getSerializableExtra("HASHTAG");
        } catch (Exception exe) {}

        try {
            fromDirectory = ((Boolean) getIntent().getSerializableExtra("FROM_DIRECTORY")).booleanValue();
        } catch (Exception exe) {}

        try {
            boolean isDirectory = (Boolean) getIntent().getSerializableExtra("IS_DIRECTORY");
        } catch (Exception exe) {}

        try {
            boolean isEvent = (Boolean) getIntent().getSerializableExtra("IS_EVENT");
        } catch (Exception exe) {}

        try {
            isDriving = (boolean) getIntent().getSerializableExtra("IS_DRIVING");
        } catch (Exception exe) {}

        // Runs after place is read so the action bar title can use the place name.
        setupActionBar();

        // Load views
        placeNameView = (TextView)findViewById(R.id.place_textViewPlaceName);
        continueButton = (Button)findViewById(R.id.place_buttonContinue);
        startTourButton = (Button)findViewById(R.id.place_buttonStartTour);
        playAudioButton = (Button)findViewById(R.id.place_buttonPlayAudio);
        playVideoButton = (Button)findViewById(R.id.place_buttonPlayVideo);



        imagePager = (ViewPager)findViewById(R.id.place_viewPagerImages);
        // Makes the gallery square with each side equal to the screen width, e.g. a
        // 1080-pixel-wide screen gives a 1080 by 1080 pager; skipped when the view has no layout
        // params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imagePager.getLayoutParams();
        if (params!=null){
            params.height = AppController.getInstance().getScreenWidth();
            params.width = params.height;
        }

        placeNameView.setTextAppearance(this, R.style.header_text);


            // fromDirectory is tested first, so it wins when both flags are set: directory mode
            // shows the directions button, map mode shows Continue Tour, and any other launch
            // hides both.
            if(fromDirectory) {
                startTourButton.setVisibility(View.VISIBLE);
                if(isDriving) {
                    startTourButton.setText("Open Navigation in Maps");
                } else {
                    startTourButton.setText(AppConfig.textStartNavigation);
                }
                continueButton.setText("Close Preview");
                // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
                continueButton.setVisibility(View.INVISIBLE);
            } else if (viewingFromMap){
                startTourButton.setVisibility(View.GONE);
                continueButton.setText("Continue Tour");
                continueButton.setVisibility(View.VISIBLE);

        } else{
                startTourButton.setVisibility(View.GONE);
                continueButton.setText("Close Preview");
                continueButton.setVisibility(View.INVISIBLE);
            }


    	continueButton.setBackgroundResource(R.color.whitelabel_background_transparent);
    	imagePager.setBackgroundResource(R.color.whitelabel_dark_background);

        noPhotoView = (TextView)findViewById(R.id.place_textViewNoPhoto);

        // Each font block is separate, so a missing font asset makes createFromAsset throw and
        // only those views keep their default typeface and size.
        try {
            Typeface tf = Typeface.createFromAsset(getAssets(), AppConfig.primaryFont);
            placeNameView.setTypeface(tf, Typeface.NORMAL);
            placeNameView.setTextSize(getResources().getInteger(R.integer.tour_name_font_size));
            noPhotoView.setTypeface(tf, Typeface.NORMAL);
            noPhotoView.setTextSize(getResources().getInteger(R.integer.no_photo_font_size));
        } catch (Exception exe) {
            // default, do nothing
        }

        try {
            Typeface tf = Typeface.createFromAsset(getAssets(), AppConfig.buttonFont);
            startTourButton.setTypeface(tf, Typeface.NORMAL);
            startTourButton.setTextSize(AppConfig.buttonFontSize);
            continueButton.setTypeface(tf, Typeface.NORMAL);
            continueButton.setTextSize(AppConfig.buttonFontSize);
        } catch (Exception exe) {
            // default, do nothing
        }

        try {
            Typeface tf = Typeface.createFromAsset(getAssets(), AppConfig.buttonFont);
            playVideoButton.setTypeface(tf, Typeface.NORMAL);
            playVideoButton.setTextSize(AppConfig.buttonFontSize);
            playAudioButton.setTypeface(tf, Typeface.NORMAL);
            playAudioButton.setTextSize(AppConfig.buttonFontSize);
        } catch (Exception exe) {
            // default, do nothing
        }

        descriptionView = (WebView)findViewById(R.id.place_webViewDescription);
        commentsView = (WebView)findViewById(R.id.place_webViewComments);
        // Set before the description is loaded so the client is in place for the first page load.
        descriptionView.setWebViewClient(new PlaceWebClient(this, this));

        setupMediaButtons();


        // Event Handlers
        continueButton.setOnClickListener(new PlaceButtonListener(this));
        // The directions listener is attached in every mode, but the button is only visible in
        // directory mode.
        startTourButton.setOnClickListener(new DirectionsClickListener(this));

        // Populate fields
        placeNameView.setText(place.getName());
        descriptionView.getSettings().setDefaultTextEncodingName("utf-8");
        String description = "";
        // A description of only whitespace counts as empty and gets the fallback sentence;
        // getDescription must not return null here.
        if (!place.getDescription().trim().isEmpty()) {
            description += place.getDescription();
        } else {
            description += "There was no description provided for this point of interest.";
        }
        loadDescription(description);

        setupShareAndFavorite();

        // The main image goes first, then list entries with blank filenames or a URL already added
        // are skipped, so a main image repeated in the list appears once. Image and attribution
        // lists grow together and stay index-aligned. E.g. filename "pier" with extension "jpg"
        // gives mediaBaseUrl + "pier_large.jpg".
        if (place.getImage() != null || place.getImages() != null){
            LinkedList<String> images = new LinkedList<>();
            LinkedList<String> attributions = new LinkedList<>();

            if (place.getImage() != null && !place.getImage().getFilename().isEmpty()) {
                images.add(mediaBaseUrl+place.getImage().getFilename() + "_large." + place.getImage().getExtension());
                attributions.add(place.getImage().getAttribution());
            }
            for (int i = 0; i < place.getImages().size(); i++){
                // A failing entry, such as one with a null filename, is skipped without stopping
                // the loop.
                try {
                    Image image = place.getImages().get(i);
                    if (image != null && !image.getFilename().isEmpty()) {
                        String url = mediaBaseUrl+image.getFilename() + "_large." + image.getExtension();
                        if (!images.contains(url)) {
                            attributions.add(image.getAttribution());
                            images.add(url);
                        }
                    }
                }catch (Exception e){
                    // ignore
                }
            }

            // The placeholder text is hidden only when at least one URL was collected.
            if (images.size() > 0) {
                noPhotoView.setVisibility(View.INVISIBLE);

                ImagePagerAdapter adapter = new ImagePagerAdapter(this, images, attributions);
                adapter.notifyDataSetChanged();
                imagePager.setAdapter(adapter);
                imagePager.getAdapter().notifyDataSetChanged();
            } else {
                noPhotoView.setVisibility(View.VISIBLE);
            }

        } else {
            noPhotoView.setVisibility(View.VISIBLE);
        }

        // Runs after the place is loaded and hides the audio and video buttons that have no URL to
        // play.
        hideEmptyMediaButtons();

        commentsView.setVisibility(View.GONE);

        updateFavoriteButton();

        // The timer starts after all setup, so dwell time counts from when the page is ready.
        visitTimer = new StopwatchTimer();
        visitTimer.start();
    }


    public Place getPlace(){
        return place;
    }

    public WebView getDescriptionView(){
        return descriptionView;
    }

    public Integer getTourId(){
        return tourId;
    }

    /**
     * Static forms of the instance getters and actions, letting listener classes work with an
     * activity reference they were given.
     */
    public static Place getPlace(PlaceActivity activity){
        return activity.place;
    }

    public static WebView getDescriptionView(PlaceActivity activity){
        return activity.descriptionView;
    }

    public static Integer getTourId(PlaceActivity activity){
        return activity.tourId;
    }

    public static Boolean isFromDirectory(PlaceActivity activity){
        return activity.fromDirectory;
    }

    public static boolean isDriving(PlaceActivity activity){
        return activity.isDriving;
    }

    public static void toggleFavoriteFor(PlaceActivity activity){
        activity.toggleFavorite();
    }

    public static void reportVisitFor(PlaceActivity activity){
        activity.reportVisit();
    }

    /**
     * Uses the same URL scheme as the gallery and returns null when there is no main image or its
     * filename is empty.
     */
    public final String getImageUrl(){
        if (place.getImage() != null && !place.getImage().getFilename().isEmpty()) {
            return mediaBaseUrl+place.getImage().getFilename() + "_large." + place.getImage().getExtension();
        }
        return null;
    }

    /**
     * Line breaks are stripped before linkify and Html.toHtml, so only markup in the text decides
     * where lines break. The page is the WebView style, the embed style, two empty placeholder
     * divs for audio and video, then the description, so any embedded media sits above the text.
     */
    public void loadDescription(String descriptionHtml){
        descriptionView.getSettings().setDefaultTextEncodingName("utf-8");
        descriptionHtml = descriptionHtml.replaceAll("(\r\n|\n|\r)", "");
        descriptionHtml = Html.toHtml(WebUtils.linkify(descriptionHtml));

        String embedStyle = WebUtils.buildEmbedStyle();
        String embedDivs =
                    "<div id=\"bribera-audio-embed\"></div>"+
                    "<div id=\"bribera-video-container\"><div id=\"bribera-video-embed\"></div></div>";

        String data = WebUtils.buildWebViewStyle(this)+embedStyle+embedDivs+descriptionHtml;

      // A null base URL means the page has no origin of its own, so relative links in the
      // description cannot resolve against a site.
      descriptionView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null);


    }

    public void setupMediaButtons(){
        playAudioButton.setOnClickListener(new AudioClickListener(this));
        playVideoButton.setOnClickListener(new VideoClickListener(this));
    }

    /**
     * Returns early when no place was loaded; a null or empty URL removes the button from the
     * layout with GONE, while buttons that have a URL keep their current visibility.
     */
    public void hideEmptyMediaButtons(){
        if (place==null){
            return;
        }
        if (place.getVideoUrl()==null || place.getVideoUrl().isEmpty()){
            playVideoButton.setVisibility(View.GONE);
        }
        if (place.getAudioUrl()==null || place.getAudioUrl().isEmpty()){
            playAudioButton.setVisibility(View.GONE);
        }
    }

    public Boolean isFromDirectory(){
        return fromDirectory;
    }

    public boolean isDriving() {
        return isDriving;
    }

    /**
     * Must run before updateFavoriteButton, which uses the favoriteButton found here. The share
     * text is the place name, then the optional hashtag, then the fixed app tag, e.g. name "Old
     * Mill" and hashtag "#lake" give "Old Mill #lake" followed by the app tag.
     */
    public void setupShareAndFavorite(){
        shareButton = (Button)findViewById(R.id.place_buttonShare);
        favoriteButton = (Button)findViewById(R.id.place_buttonFavorite);

        String hashtagName = place.getName();
        if (hashtag!=null && !hashtag.isEmpty()){
            hashtagName += " "+hashtag;
        }
        hashtagName += " #bribera";

        String image_url = null;
        String canonical_url = null;
        if (getImageUrl() != null) {
            image_url = getImageUrl().replace("api.", "tours.");
        }
        if (place.getCanonicalUrl() != null && !place.getCanonicalUrl().isEmpty()){
            canonical_url = place.getCanonicalUrl();
        }

        Integer poi_id = place.getId();

        shareButton.setOnClickListener(new PlaceShareListener(this, this));
        favoriteButton.setOnClickListener(new PlaceActionListener(this));
    }

    /**
     * A favorite shows the red filled heart at 0.8 alpha; otherwise the plain heart is shown
     * dimmer at 0.5.
     */
    public final void updateFavoriteButton(){
        if (AppController.getInstance().isFavorite(this, place.getId())){
            favoriteButton.setBackgroundResource(R.drawable.ic_heart_filled_red);
            favoriteButton.setAlpha(0.8f);
        }  else {
            favoriteButton.setBackgroundResource(R.drawable.ic_heart_filled);
            favoriteButton.setAlpha(0.5f);
        }
    }

    /**
     * Switches the bar to custom display and sets the title only when a place is loaded.
     */
    public void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (place!=null){
            super.setActionBarTitle(place.getName());
        }
    }

    /**
     * Flips stored membership through AppController, then redraws the icon so the button matches
     * what was stored.
     */
    public final void toggleFavorite(){
        if (AppController.getInstance().isFavorite(this, place.getId()) ) {
            AppController.getInstance().removeFavorite(this, place.getId());
        } else {
            AppController.getInstance().addFavorite(this,place.getId());
        }
        updateFavoriteButton();
    }

    /**
     * A GPS-triggered visit sends apiUrl/visited/id/seconds/uuid; otherwise apiUrl/viewed/id/uuid
     * is sent with no dwell time. The request is queued before the activity finishes. Directory
     * mode closes with the exit transition; otherwise the continue-tour result is set only for a
     * visit before finish.
     */
    public final void reportVisit(){
        visitTimer.stop();
        boolean visited = gpsTriggered;
        // Seconds between start and stop, or until now while the timer still runs
        long dwellLength = ((visitTimer.running ? System.currentTimeMillis() : visitTimer.stopTime) - visitTimer.startTime) / 1000;
        String url = app.activity.listeners.AppConfig.apiUrl + "/viewed/"+place.getId()+"/"+WebUtils.getUuid(this);
        if (visited){
            url = app.activity.listeners.AppConfig.apiUrl + "/visited/" + place.getId()+"/"+dwellLength+"/"+WebUtils.getUuid(this);
        }
        Log.v("PlaceActivity", url);
        StringRequest stringRequest = new StringRequest(url,new ResponseLogListener(this),new ErrorLogListener(this));
        AppController.getInstance().addToRequestQueue(stringRequest);

        if (fromDirectory){
            finishAfterTransition();
        }else {
            if (visited) {
                try{
                    Intent result = new Intent();
                    result.putExtra("CONTINUE_TOUR", true);
                    setResult(RESULT_OK, result);
                }catch(Exception e){
                    Log.e("PlaceActivity", e.getMessage());
                    e.printStackTrace();
                }
            }
            finish();
        }
    }




    /**
     * Every back press sends the visit report before the activity closes.
     */
    @Override
    public void onBackPressed () {
        reportVisit();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_place, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The up arrow is sent through onBackPressed so it reports the visit too.
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Empties both embed divs through JavaScript so the injected audio and video markup is removed
     * before teardown; the null callback means the script result is ignored.
     */
    @Override
    public void onDestroy() {
        String cleanUp =
                "document.getElementById('bribera-audio-embed').innerHTML = '';" +
                "document.getElementById('bribera-video-embed').innerHTML = '';";
        descriptionView.evaluateJavascript(cleanUp, null);
        super.onDestroy();
    }
}
