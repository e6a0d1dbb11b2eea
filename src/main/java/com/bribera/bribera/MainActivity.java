package com.bribera.bribera;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.app.ActivityOptionsCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import app.activity.listeners.BaseActivity;
import app.activity.listeners.ToursErrorListener;
import app.activity.listeners.TourItemClickListener;
import app.activity.listeners.TourResponseListener;
import app.activity.listeners.TourErrorListener;
import app.activity.listeners.MainLocationListener;
import app.activity.listeners.LocationTimeoutTask;
import app.activity.listeners.MainRefreshListener;
import app.activity.listeners.StartupDelayRunnable;
import app.activity.listeners.ToursResponseListener;
import app.tours.adapter.TourAdapter;
import app.config.AppConfig;

import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Tour;
import com.bribera.bribera.models.Tours;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Home screen that lists tours near the device, a searched place or the default point, or all
 * tours of the organization in organization mode. It also routes a tapped tour to a passcode
 * prompt or straight to its tour screen.
 */
public class MainActivity extends BaseActivity {

    //SwipeRefreshLayout constants
    private static final int SWIPE_REFRESH_START_Y = 0;
    /**
     * Start and end offsets for the refresh spinner, passed to setProgressViewOffset in onCreate.
     */
    private static final int SWIPE_REFRESH_END_Y = 100;
    //Progress Indicator
    public RelativeLayout indicatorContainer;
    public ListView listView;
    public SwipeRefreshLayout swipeRefresh;
    //Progress Indicator
    public ProgressDialog locationDialog;
    public ProgressDialog tourDialog;
    //Google Places
    public int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    public Location location;
    public LocationManager locationManager;
    public LocationListener locationListener;
    public double selectedLatitude = 0;
    public double selectedLongitude = 0;
    public boolean locationResolved = false;
    public List<Tour> tours;
    /**
     * Set when a tour tap starts loading so repeated taps are ignored. It is cleared in
     * openTourActivity, when the passcode screen returns a non-OK result, when selectTour throws,
     * or by listeners through setTourClickLocked.
     */
    public boolean tourClickLocked;
    /**
     * Fallback point used when location services are off or the permission is denied.
     */
    public static final Double DEFAULT_LONGITUDE = -76.5;
    public static final Double DEFAULT_LATITUDE = 42.5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set the tour click lock to false
        this.tourClickLocked = false;

        //Logs how much memory is available on the device in megabytes
        Log.i("MainActivity", "Max memory in MB: "+ Runtime.getRuntime().maxMemory() / 1024 / 1024);

        //This is the call that binds all the views
        bindViews();

        //This does more custom setup of views
        setupListeners();

        // Either branch starts a tours request. With location on, requestLocation loads tours once
        // a fix is known, or the permission callback loads them.
        if (AppController.getInstance().isLocationEnabled(this)) {
            //If location is enabled request the location
            requestLocation();
        } else {
            //If not start the startup task and load the default tours
            Thread th = new Thread(new StartupDelayRunnable(this));
            th.start();

            // Tours for the default point are requested right away and do not wait for the startup
            // runnable.
            loadToursNear(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
        }

        // fetchTours ignores the coordinates in organization mode, so 0.0, 0.0 only fills the
        // parameters.
        if(AppConfig.isWhitelabel){
            loadToursNear(0.0,0.0);
        }

        //Sets up the custom view of the action bar
        setupActionBar();

        //Sets the offsets of the refresh indicator
        swipeRefresh.setProgressViewOffset(false, SWIPE_REFRESH_START_Y, SWIPE_REFRESH_END_Y);
    }

    public void setupActionBar(){
        //Gets the default action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        //Shows the custom view
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        //Saves the title so we can set it in the custom view's textView
        String title = getTitle().toString();

        //Creates the test to determine whether or not we use our default image
        Boolean loadImageForActivity = true;
        // Becomes true only once a drawable was found and set. Otherwise the text title below is
        // shown instead.
        boolean loadImage = false;

        //Inflates the custom action bar view
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.action_bar_layout, null);
        TextView titleView = (TextView) actionBarView.findViewById(R.id.title);

        //If the flag is set try to load the image
        if (loadImageForActivity) {

            // Loads the image
            try {
                ImageView img1 = (ImageView) actionBarView.findViewById(R.id.imageViewActionBackground);
                if (img1 != null
                        && !getString(R.string.action_bar_image).isEmpty()) {
                    // getIdentifier returns 0 when no drawable has that name, so only a positive
                    // id is used.
                    int resId = getResources().getIdentifier(getString(R.string.action_bar_image), "drawable", getPackageName());
                    if (resId > 0) {
                        float scale = getResources().getDisplayMetrics().density;
                        // Converts dp to pixels, rounding to nearest. For example, 3 dp at density
                        // 1.5 gives 3 * 1.5 + 0.5 = 5.0, so 5 px.
                        int paddingInt = (int) (getResources().getInteger(R.integer.activity_bar_image_padding) * scale + 0.5f);
                        img1.setPaddingRelative(paddingInt, paddingInt, paddingInt, paddingInt);
                        img1.setImageResource(resId);
                        loadImage = true;
                    }
                }
            }catch (Exception e){
                Log.e("BaseActivity", e.getMessage());
            }
        }

        //If we tried to load the image and it was not successful load the text
        if(!loadImage) {
            try {
                titleView.setText(title);//Sets the text

                //Creates a new font object with a given title
                Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), AppConfig.primaryFont);

                titleView.setTypeface(myTypeface, Typeface.NORMAL);//Sets the font
                titleView.setTextSize(getResources().getInteger(R.integer.title_view_font_size));//Sets the font size
            } catch (Exception e) {
                Log.e("BaseActivity", e.getMessage());
            }
        }

        // The custom title view wraps its content horizontally, fills the bar's height and is
        // centered.
        getSupportActionBar().setCustomView(actionBarView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /*
    *   Handles results returned from secondary activities launched
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles results from the google places autocomplete widget
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                Place place = PlaceAutocomplete.getPlace(this, data);
                // Kept so the static getters can return the last searched point.
                selectedLatitude = place.getLatLng().latitude;
                selectedLongitude = place.getLatLng().longitude;
                loadToursNear(place.getLatLng().latitude, place.getLatLng().longitude);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Log.i("MainActivity", PlaceAutocomplete.getStatus(this, data).getStatusMessage());
            }
        }

        //Handles result from the beacon view
        if (requestCode == 2){
            if(resultCode == RESULT_OK){
                Log.d("MainActivity", "Returned from beacon view");
            }
        }

        //Handles result from the passcode view
        if (requestCode == 3){
            if(resultCode == RESULT_OK){

                // The tour and passcode come back as extras set by
                // PasscodeActivity.finishWithResult.
                Tour tour = null;
                String passcode = "";
                try {
                    tour = (Tour) data.getSerializableExtra("TOUR");
                    passcode = (String) data.getSerializableExtra("PASSCODE");
                }catch (Exception e){
                    Log.e("MainActivity", "Error authenticating tour password... " + e.toString());
                    passcode = "";
                }
                // A tour is loaded only with a non-empty passcode. A failed cast leaves passcode
                // reset to "" and skips the load.
                if(tour != null && passcode != null && !passcode.isEmpty()) {
                    loadTour(tour.getId(), passcode, null);
                }
            }
            else this.tourClickLocked = false;
        }
    }

    // Request and handle permissions result
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 50 is the code used by requestLocation when asking for the location permissions. Its
            // dialog is still showing, so it is cancelled first.
            case 50: {
                locationDialog.cancel();
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //If we are granted permission update the location
                    requestLocation();
                } else {
                    //If permission is denied load the tours around the default location
                    Toast.makeText(this, "Unable to load local tours. Location permission not granted. Loading default tours.", Toast.LENGTH_LONG).show();

                    // A denied request still fills the list, using the default point.
                    loadToursNear(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
                }
            }
        }
    }

    /**
     * Shows a progress dialog, then resolves a location from the last known fix or a single
     * update. If the permissions are missing it requests them with code 50.
     */
    public void requestLocation(){

        // Shown before the permission check. The early return and the last-known-location path
        // below cancel it themselves.
        locationDialog = ProgressDialog.show(MainActivity.this, "",
                "Getting your location...");

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // We have permission to do the thing.

            AppController controller = AppController.getInstance();
            if(!controller.isLocationEnabled(this)){

                locationDialog.cancel();

                // Notify the user that location is disabled
                Toast.makeText(this, "Please enable location services.", Toast.LENGTH_LONG).show();

                return;
            }

            //Gets the location manager service from the system so we can use it to request single updates
            locationManager = (LocationManager)  getSystemService(Context.LOCATION_SERVICE);

            //Gets the last location
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            //Tries to get the last location if that fails get last location from network
            if(location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // The GPS fix is tried first and the network fix only when GPS has none.
            if(location != null) {

                Log.v("MainActivity", "getLastKnownLocation: " + location.getLatitude() + ", " + location.getLongitude());

                //If we're not using an organization load tours around here
                if(!AppConfig.isWhitelabel) loadToursNear(location.getLatitude(), location.getLongitude());

                //Resets the locationManager
                locationManager = null;

                //Stores the location in the main application
                AppController.getInstance().lastLocation = location;

                //Removes the loader indicator
                locationDialog.cancel();
            }else{

                Log.v("MainActivity", "GetLastKnownLocation null... Starting location updates...");

                //Starts the location listener variable
                locationListener = new MainLocationListener(this);

                // The network provider is preferred for the single update. GPS is used only when
                // network is off.
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                    //Requests single location update from network if enabled
                    locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                } else {

                    //Requests single location update from gps if network is disabled
                    locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
                }

                //Begins the timeout timer
                LocationTimeoutTask timeout = new LocationTimeoutTask(this);
                Handler handler = new Handler();
                // Runs LocationTimeoutTask after 20000 ms (20 s) on the thread that created the
                // Handler.
                handler.postDelayed(timeout, 20000);
            }

        }else {

            // We do not have permission. We need to ask the user for access.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    50);
        }
    }

    /**
     * Any exception from building or queuing the request is only logged, and no tours are shown
     * for it.
     */
    public void loadToursNear(double latitude, double longitude){

        //Begins a tours web service GET call with the given latitude and longitude values
        try {
            fetchTours(latitude, longitude);
        }catch (Exception e){
            Log.d("MainActivity", e.getMessage());
        }
    }

    /**
     * Requests one tour. The URL is BASE_URL/tour/{id}, with /{password} appended when a password
     * is given; for example, id 42 with "abc" gives /tour/42/abc. The view goes to the response
     * listener so the opened tour can animate from the tapped row.
     */
    public void loadTour(int id, String password, View view){

        //Gets the tour from the api
        String url = app.activity.listeners.AppConfig.apiUrl + "/tour/" + id;

        if(password != null) url += "/" + password;

        Log.d("MainActivity", "Getting tour at " + url);

        // Cancelled in onStop if the activity stops before the response.
        tourDialog = ProgressDialog.show(MainActivity.this, "",
                "Loading tour...");

        // GET request
        JsonObjectRequest jsObjRequest =  new JsonObjectRequest (Request.Method.GET, url, (JSONObject) null, new TourResponseListener(this, view), new TourErrorListener(this));

        // Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    public void openPasscode(Tour tour){
        Intent i = new Intent(this, PasscodeActivity.class);

        i.putExtra("TOUR", tour);

        startActivityForResult(i, 3);
    }

    /**
     * Entry point for a tapped tour. The lock is taken before branching, so a failure here must
     * release it, as the catch does.
     */
    public void selectTour(Tour tour, View view){
        //Ignores the click while another tour is being opened
        if (this.tourClickLocked) {
            return;
        }

        try {
            this.tourClickLocked = true;

            //Private tours ask for a passcode first
            if (tour.isPrivate()) {
                openPasscode(tour);
            } else {
                loadTour(tour.getId(), null, view);
            }
        } catch (Exception e) {
            this.tourClickLocked = false;
            Log.e("MainActivity", "Error fetching tour: " + e.getMessage());
        }
    }

    /**
     * Returns only tours of the five types the app can open. It never returns null: a parse
     * failure gives the tours collected so far, possibly none.
     */
    public List<Tour> parseTours(JSONObject response){
        //Empty list to hold the loadable Tour objects
        List<Tour> tours = new ArrayList<Tour>();

        try {
            //Cast response object as a string
            String tourString = response.toString();

            Gson gson = new Gson();

            // parse the json into the Tour Model classes
            List<Tour> allTours = gson.fromJson(JsonParser.parseString(tourString), Tours.class).getTours();

            // Filters the tours so we only get loadable tour types
            for(int i = 0; i < allTours.size(); i++){

                // Any other type, including a null type, is dropped.
                if( allTours.get(i).getTourType() == Tour.TourType.STANDARD
                        || allTours.get(i).getTourType() == Tour.TourType.FREE_ROAM
                        || allTours.get(i).getTourType() == Tour.TourType.DIRECTORY
                        || allTours.get(i).getTourType() == Tour.TourType.EVENT
                        || allTours.get(i).getTourType() == Tour.TourType.DRIVING){
                    tours.add(allTours.get(i));
                }
            }

        } catch (Exception e){
            Log.e("MainActivity", e.getMessage());
        }

        return tours;
    }

    public void bindViews(){

        AppController app = ((AppController) getApplication());

        //Bind Indicator Views
        indicatorContainer = (RelativeLayout) findViewById(R.id.main_activityIndicatorContainer);
        ProgressBar indicator = (ProgressBar) findViewById(R.id.main_activityIndicator);

        //Bind ListView
        listView = (ListView) findViewById(R.id.listView);

        //Bind SwipeRefresh
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.tours_swipeContainer);

        // Add a ListView divider
        ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.tour_list_spacer_color));
        this.listView.setDivider(divider);

        float scale = getResources().getDisplayMetrics().density;
        // Same dp-to-pixel rounding as the action bar padding, applied to the divider height.
        int pixels = (int) (getResources().getInteger(R.integer.tour_list_spacer_height) * scale + 0.5f);
        this.listView.setDividerHeight(pixels);
    }

    /**
     * Static accessors take the activity explicitly and read or write its public fields.
     */
    public static Location setLocation(MainActivity activity, Location location){
        return activity.location = location;
    }

    public void fetchTours(double latitude, double longitude) {

        Log.d("MainActivity", "Getting tours from web service");

        //Enables the top indicator bar
        indicatorContainer.setVisibility(View.VISIBLE);

        //Gets the tours ws url and begins the asynch request
        String url = app.activity.listeners.AppConfig.apiUrl + "/tours/" + Double.toString(latitude) + "/" + Double.toString(longitude) + "/50/v2";
        if(AppConfig.isWhitelabel){
            url = app.activity.listeners.AppConfig.apiUrl + "/organization/tours/" + app.activity.listeners.AppConfig.organizationId ;
        }
        // GET request
        JsonObjectRequest jsObjRequest =  new JsonObjectRequest (Request.Method.GET, url, (JSONObject) null, new ToursResponseListener(this), new ToursErrorListener(this));

        // Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    public static SwipeRefreshLayout getSwipeRefresh(MainActivity activity){
        return activity.swipeRefresh;
    }

    /**
     * Clears the click lock first, so another tour can be chosen after returning. Directory, event
     * and driving tours all open DirectoryActivity, told apart by the boolean extras.
     */
    public void openTourActivity(Tour tour, View view){
        // Set the tour click lock to false
        this.tourClickLocked = false;

        Log.d("MainActivity", "Displaying tour " + tour.getName());

        boolean isDirectory = false, isEvent = false, isDriving = false;

        Intent i = new Intent(this, TourActivity.class);

        //Chooses the activity for the tour type
        if (tour.getTourType() == Tour.TourType.DIRECTORY) {
            i = new Intent(this, DirectoryActivity.class);
            isDirectory = true;
        }else if(tour.getTourType() == Tour.TourType.EVENT){
            i = new Intent(this, DirectoryActivity.class);
            isEvent = true;
        }else if(tour.getTourType() == Tour.TourType.DRIVING){
            i = new Intent(this, DirectoryActivity.class);
            isDriving = true;
        }

        i.putExtra("DIRECTORY", isDirectory);
        i.putExtra("EVENT", isEvent);
        i.putExtra("DRIVING", isDriving);
        i.putExtra("TOUR", tour);

        // A shared-element transition named "tourImage" is used only for standard and free-roam
        // tours opened from a list row. A null view starts the activity without it.
        if (view != null && (tour.getTourType() == Tour.TourType.STANDARD || tour.getTourType() == Tour.TourType.FREE_ROAM)) {
            // Uses the list item view to set a transition animation
            startActivity(i, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "tourImage").toBundle());
        } else{
            //Starts the activity for a normal tour
            startActivity(i);
        }
    }

    //set tours in the listview
    public void showTours(List<Tour> tours){
        try {
            //Hides the indicator
            indicatorContainer.setVisibility(View.GONE);

            this.tours = tours;

            //Creates a list adapter to display the tours
            TourAdapter adapter = new TourAdapter(this, (ArrayList) tours, location);

            this.listView.setAdapter(adapter);

        }catch (Exception e){
            Log.e("MainActivity", e.getMessage());
        }
    }

    public void setupListeners(){
        //listen on list item click
        listView.setOnItemClickListener(
                createItemClickListener());

        //Listens on a swipe down gesture
        swipeRefresh.setOnRefreshListener(new MainRefreshListener(this));
    }

    public AdapterView.OnItemClickListener createItemClickListener(){
        return new TourItemClickListener(this);
    }

    public static List<Tour> getTours(MainActivity activity){
        return activity.tours;
    }

    public static Location getLocation(MainActivity activity){
        return activity.location;
    }

    public static double getSelectedLatitude(MainActivity activity){
        return activity.selectedLatitude;
    }

    public static double getSelectedLongitude(MainActivity activity){
        return activity.selectedLongitude;
    }

    public static LocationManager getLocationManager(MainActivity activity){
        return activity.locationManager;
    }

    public static LocationListener getLocationListener(MainActivity activity){
        return activity.locationListener;
    }

    public static RelativeLayout getIndicatorContainer(MainActivity activity){
        return activity.indicatorContainer;
    }

    public static boolean setLocationResolved(MainActivity activity, boolean value){
        return activity.locationResolved = value;
    }

    public static boolean isLocationResolved(MainActivity activity){
        return activity.locationResolved;
    }

    public static boolean isTourClickLocked(MainActivity activity){
        return activity.tourClickLocked;
    }

    public static boolean setTourClickLocked(MainActivity activity, boolean locked){
        return activity.tourClickLocked = locked;
    }

    public static ProgressDialog getTourDialog(MainActivity activity){
        return activity.tourDialog;
    }

    /**
     * Dismisses a pending tour loading dialog when the screen stops, so it does not stay up.
     */
    @Override
    public void onStop() {
        if(this.tourDialog != null) {
            this.tourDialog.cancel();
        }

        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        //Removes the search options item if in organization mode
        try {
            MenuItem searchItem = menu.findItem(R.id.menu_main_search);
            // Place search is hidden in organization mode, where the list does not depend on a
            // location.
            searchItem.setVisible(!AppConfig.isWhitelabel);
        }catch (Exception e){
            Log.e("MainActivity", e.getMessage());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_main_search) {

            try{
                // Begin the intent
                startActivityForResult(
                        new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                                .build(this),
                        PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch(Exception e) {

                Log.e("MainActivity", e.getMessage());
            }

        }

        // The click is still passed to the superclass so other menu items keep their default
        // handling.
        return super.onOptionsItemSelected(item);
    }
}
