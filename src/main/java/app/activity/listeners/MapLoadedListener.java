/*
 * Initialises the map screen once the Mapbox map is ready.
 */
package app.activity.listeners;

import com.bribera.bribera.MapActivity;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

public class MapLoadedListener implements OnMapReadyCallback {
    public final MapActivity activity;

    public MapLoadedListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // The setup steps run only after the map is initialised and stored on the activity, and in
        // this fixed order: compass, camera, markers, then location.
        MapActivity.initMap(activity, mapboxMap);
        MapActivity.setMapboxMap(activity, mapboxMap);
        MapActivity.setupCompass(activity);
        MapActivity.setupCamera(activity);
        MapActivity.setupMarkers(activity);
        MapActivity.setupLocation(activity);
    }
}
