/*
 * Application subclass that holds process-wide shared state: a static self-reference, a lazily
 * built Volley request queue and image loader, cached display metrics, and a favorite-place id
 * list backed by SharedPreferences. On startup it reads a stored "uuid" and, if none is stored,
 * posts a registration request to the API. Favorite methods all go through getFavoriteIds, so the
 * preference JSON is parsed at most once and later reads and writes share that one list. Callers
 * need getInstance to return non-null, which depends on onCreate having run.
 */
package com.bribera.bribera;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.device.DeviceRegistrationListener;
import app.device.DeviceRegistrationErrorListener;
import app.activity.listeners.device.DeviceRegistrationRequest;
import app.device.IntegerListTypeToken;
import app.activity.listeners.AppConfig;
import app.activity.listeners.AppImageCache;
import app.util.WebUtils;

import java.util.ArrayList;
import java.util.List;

public class AppController extends Application {

    public static final String TAG = "AppController";

    public RequestQueue requestQueue;
    public ImageLoader imageLoader;
    public WindowManager _windowManager;
    public Display _display;
    public int _screenWidth;
    public Location lastLocation;
    public List<Integer> _favIds;

    public static AppController instance;

    /**
     * Parses the "ids" JSON from the "favoritePlaces" preferences on the first call only. When
     * nothing is stored or parsing yields null, an empty list is used instead, so callers never
     * get null.
     */
    public List<Integer> getFavoriteIds(Context context){
        if(_favIds==null) {
            SharedPreferences sharedPref = context.getSharedPreferences("favoritePlaces", Context.MODE_PRIVATE);
            String json = sharedPref.getString("ids", "");
            List<Integer> list = new com.google.gson.Gson().fromJson(json,
                    new IntegerListTypeToken().getType());
            if (list == null) {
                list = new ArrayList<Integer>();
            }
            _favIds = list;
        }
        return _favIds;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the registration request below, which reaches the queue through
        // getInstance().
        instance = this;

        Log.v("InitialSetup", "Checking if device has been registered...");

        SharedPreferences sharedPref = this.getSharedPreferences(
                "BribeRa", Context.MODE_PRIVATE);
        Integer uuid = sharedPref.getInt("uuid", -1);
        Log.v("InitialSetup", "Preferences uuid value is " + uuid);
        // -1 is the default when no uuid is stored, so any stored value from 0 up counts as
        // registered.
        boolean isRegistered = uuid > -1;
        Log.v("InitialSetup", "Device has been registered: " + (isRegistered ? "Yes" : ""));
        if (isRegistered) {
            Log.v("InitialSetup", "Device has already been registered... skipping registration");
        } else {
            // The listeners passed here handle the server's answer. Nothing in this method stores
            // the uuid itself.
            String url = AppConfig.apiUrl + "/initial";
            DeviceRegistrationRequest jsObjRequest = new DeviceRegistrationRequest(Request.Method.POST,
                    url, new DeviceRegistrationListener(this), new DeviceRegistrationErrorListener(), this);
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }
    }

    public static boolean isLocationEnabled(Context context) {
        try {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public WindowManager getWindowManager() {
        if (_windowManager == null) {
            _windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return _windowManager;
    }

    public Display getScreenDisplay() {
        if (_display == null) {
            WindowManager wm = getWindowManager();
            _display = wm.getDefaultDisplay();
        }
        return _display;
    }

    public void addFavorite(Context context, Integer id){
        List<Integer> fav = getFavoriteIds(context);
        if(!fav.contains(id)) {
            fav.add(id);
            _favIds = fav;
            // Writes the whole updated list back, so the cache and the stored preferences stay in
            // step.
            WebUtils.saveFavoritePlaces(context, fav);
        }
    }

    public void removeFavorite(Context context, Integer id){
        List<Integer> fav = getFavoriteIds(context);
        if(fav.contains(id)) {
            // With an Integer argument this calls List.remove(Object), removing the value rather
            // than the element at that index.
            fav.remove(id);
            _favIds = fav;
            WebUtils.saveFavoritePlaces(context, fav);
        }
    }

    public boolean isFavorite(Context context, Integer id){
        List<Integer> fav = getFavoriteIds(context);
        if(fav.contains(id)) {
            return true;
        }else {
            return false;
        }
    }

    public int getScreenWidth() {
        // A width of zero or less means not yet measured, so the display size is read again until
        // a positive value is cached.
        if (_screenWidth <= 0) {
            Display d = getScreenDisplay();
            Point size = new Point();
            d.getSize(size);
            _screenWidth = size.x;
        }
        return _screenWidth;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(),
                    new AppImageCache(this));
        }

        return this.imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request queued here gets the same tag, so Volley can cancel them together by that
        // tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
