/*
 * Maps a clicked map symbol back to its tour place and opens that place in the map activity.
 */
package app.activity.listeners;

import com.bribera.bribera.MapActivity;
import com.bribera.bribera.models.Place;
import com.mapbox.mapboxsdk.plugins.annotation.Annotation;
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

public class MarkerClickListener implements OnSymbolClickListener {
    public final MapActivity activity;

    public MarkerClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnnotationClick(Symbol marker) {
        boolean selected = false;
        Annotation myMarker = marker;

        // short-circuit to avoid iteration in case the marker ID matches the place's index
        int index = (int) myMarker.getId();
        Place place = index < MapActivity.getTour(activity).getPlaces().size() ? MapActivity.getTour(activity).getPlaces().get(index) : null;

        // otherwise, scan the place collection for it
        if (place == null || place.getMarker() != myMarker) {
            // Markers are compared by identity, so a place matches only if it holds the exact
            // Symbol object the map reported.
            for (Place i : MapActivity.getTour(activity).getPlaces()) {
                if (i.getMarker() == myMarker) {
                    place = i;
                    break;
                }
            }
        }
        // display the place
        MapActivity.openPlace(activity, place, selected);
    }
}
