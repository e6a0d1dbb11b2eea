/*
 * Lists the places of a tour, sorted by distance, in a ListView, with a search field in the action
 * bar. The tour comes from the "TOUR" intent extra, or else from the cached tour. Three mode flags
 * come from boolean extras. Static getters expose the activity's state to the separate click and
 * search listeners. The order in onCreate matters: views are found before places are loaded into
 * the list, and the tour is read before the action bar title is set from it.
 */
package com.bribera.bribera;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.activity.listeners.BaseActivity;
import app.activity.listeners.DistanceComparator;
import app.activity.listeners.NameComparator;
import app.activity.listeners.DirectoryItemClickListener;
import app.activity.listeners.SearchQueryListener;
import app.config.AppConfig;
import app.ui.fonts.CustomTypefaceSpan;
import app.tours.adapter.DirectoryAdapter;
import app.util.WebUtils;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Place;
import com.bribera.bribera.models.Tour;

import java.util.Collections;
import java.util.List;

public class DirectoryActivity extends BaseActivity{

    private static final Double DEFAULT_LATITUDE = 42.5d;
    private static final Double DEFAULT_LONGITUDE = -76.5d;

    public List<Place> places;
    public ListView listView;
    public DirectoryAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;

    public RelativeLayout progressContainer;

    public Tour tour;

    public boolean isLoaded = false;

    public boolean directoryMode = false;
    public boolean eventMode = false;
    public boolean drivingMode = false;

    /**
     * Sorting by distance is tried first. If that comparator throws, name order is used, and if
     * both fail the list stays in tour order. Any outer failure, such as a null tour, is logged
     * and leaves adapter null.
     */
    public void loadPlaces() {
        try {
            this.places = tour.getPlaces();
            try {
                Collections.sort(this.places, new DistanceComparator(this));
            } catch(Exception e) {
                Log.e("DirectoryActivity", e.getMessage());
                try {
                    Collections.sort(this.places, new NameComparator(this));
                } catch(Exception e2) {
                    Log.e("DirectoryActivity", e2.getMessage());
                }
            }
            // The adapter is built from a fresh tour.getPlaces() call together with the tour's
            // media base.
            adapter = new DirectoryAdapter(this, tour.getPlaces(),
                    tour.getMediaBase());
            listView.setAdapter(adapter);
        } catch(Exception e) {
            Log.e("DirectoryActivity", e.getMessage());
        }
    }

    /**
     * These static getters give the click and search listeners access to the activity's fields.
     */
    public static boolean isLoadedOf(DirectoryActivity activity){
        return activity.isLoaded;
    }

    public static Tour getTourOf(DirectoryActivity activity){
        return activity.tour;
    }

    public static boolean isDirectoryModeOf(DirectoryActivity activity){
        return activity.directoryMode;
    }

    public static boolean isDrivingModeOf(DirectoryActivity activity){
        return activity.drivingMode;
    }

    public static boolean isEventModeOf(DirectoryActivity activity){
        return activity.eventMode;
    }

    public static DirectoryAdapter getAdapterOf(DirectoryActivity activity){
        return activity.adapter;
    }

    public static ListView getListViewOf(DirectoryActivity activity){
        return activity.listView;
    }

    public void initViews(){
        final AppController appController = ((AppController)getApplication());
        listView = (ListView)findViewById(R.id.listView);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.tours_swipeContainer);
        swipeRefresh.setEnabled(false);
        progressContainer = (RelativeLayout)findViewById(R.id.main_activityIndicatorContainer);
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.main_activityIndicator);
        // The pull-to-refresh gesture is turned off and the loading indicator is hidden from the
        // start.
        progressContainer.setVisibility(View.GONE);

        ColorDrawable dividerDrawable = new ColorDrawable(getResources().getColor(R.color.tour_list_spacer_color));
        listView.setDivider(dividerDrawable);
        float scale = getResources().getDisplayMetrics().density;
        // Converts the spacer height from dp to px, rounding to the nearest pixel. For example, 8
        // at density 2.0 gives 16.5, which becomes 16. At density 1.5 it gives 12.5, which becomes
        // 12.
        int dividerHeight = (int) (getResources().getInteger(R.integer.tour_list_spacer_height) * scale + 0.5f);
        listView.setDividerHeight(dividerHeight);

    }

    public void setItemClickListener(){
        listView.setOnItemClickListener(createItemClickListener());
    }

    public AdapterView.OnItemClickListener createItemClickListener(){
        // The activity is passed twice, once for each of the listener's two constructor
        // parameters.
        return new DirectoryItemClickListener(this, this);
    }

    public void setupActionBar(){
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // With no tour loaded, the action bar keeps the app-name title set in onCreate.
        if(tour != null) {
            super.setActionBarTitle(tour.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /* Setup Back Button */
        Drawable actionBarDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        actionBarDrawable.setColorFilter(
                getResources().getColor(R.color.action_bar_text_color),
                PorterDuff.Mode.SRC_ATOP
        );
        this.getSupportActionBar().setHomeAsUpIndicator(actionBarDrawable);

        // Must run before loadPlaces, which sets the adapter on listView.
        initViews();
        setItemClickListener();

        try{
            SpannableString s = new SpannableString(this.getString(R.string.app_name));
            s.setSpan(new CustomTypefaceSpan(this, AppConfig.primaryFont, 22), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            androidx.appcompat.app.ActionBar actionbar = getSupportActionBar();
            actionbar.setTitle(s);
        }catch(Exception e){}


        try {
            if(getIntent().getSerializableExtra("TOUR") != null) {
                this.tour = (Tour) getIntent().getSerializableExtra("TOUR");
            }else{
                this.tour = WebUtils.loadCachedTour(this);
            }
            // Any failure in reading or loading the tour is logged at debug level, and the list
            // stays empty.
            loadPlaces();
        }catch(Exception e){
            Log.d("DirectoryActivity", "Unable to get tour: " + e.getMessage());
        }

        try{
            // A missing extra makes the Boolean unbox on null and throw. The catch then leaves the
            // flag at false, and the same holds for the two flags below.
            this.directoryMode = (Boolean)getIntent().getSerializableExtra("DIRECTORY");
        }catch(Exception e){}
        try{
            this.eventMode = (Boolean)getIntent().getSerializableExtra("EVENT");
        }catch(Exception e){}
        try{
            this.drivingMode = (Boolean)getIntent().getSerializableExtra("DRIVING");
        }catch(Exception e){}

        // Runs after the tour is read, so the title can use the tour's name.
        setupActionBar();

        swipeRefresh.setProgressViewOffset(false, 0, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_directory, menu);

        try {
            MenuItem mi = menu.findItem(R.id.menu_directory_search);
            mi.setVisible(true);
            SearchView sv = (SearchView)mi.getActionView();
            // With a transparent nav bar, the hint is shown in white italics.
            if(AppConfig.transparentNavBar){
                sv.setQueryHint(Html.fromHtml("<font color = #ffffff><i>Search Directory...</i></font>"));
            }
            ImageView icon = (ImageView)sv.findViewById(R.id.search_button);
            icon.setColorFilter(getResources().getColor(R.color.action_bar_text_color),
                    PorterDuff.Mode.SRC_ATOP);

            ImageView iconClose = (ImageView)sv.findViewById(R.id.search_close_btn);
            iconClose.setColorFilter(getResources().getColor(R.color.action_bar_text_color),
                    PorterDuff.Mode.SRC_ATOP);

            AutoCompleteTextView autoCompleteTextView = (SearchView.SearchAutoComplete)sv.findViewById(R.id.search_src_text);
            autoCompleteTextView.setHintTextColor(getResources().getColor(android.R.color.white));
            autoCompleteTextView.setTextColor(getResources().getColor(android.R.color.white));

            sv.setOnQueryTextListener(new SearchQueryListener(this));
        }catch(Exception e){
            Log.e("DirectoryActivity", e.getMessage());
        }
        // Returns true even if styling failed, so the menu is still shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_directory_search:
                // Consumed here. Typing in the search view goes to SearchQueryListener.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // No adapter when no tour could be loaded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

}
