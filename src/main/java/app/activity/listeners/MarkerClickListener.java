package app.activity.listeners;

import com.bribera.bribera.MapActivity;
import com.bribera.bribera.models.Place;

public class MarkerClickListener implements c.f.b.n.a.p {
    public final MapActivity activity;

    public MarkerClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.f.b.n.a.c_2 marker) {
        // Never changed, so openPlace is always told false.
        boolean selected = false;
        c.f.b.n.a.c_2 myMarker = (c.f.b.n.a.r) marker;

        // short-circuit to avoid iteration in case the marker ID matches the place's index
        Place place = MapActivity.getTour(activity).getPlaces().get((int) myMarker.a());

        // otherwise, scan the place collection for it
        if (place == null || place.getMarker() != myMarker) {
            // Markers are matched by reference; the scan stops at the first place holding this
            // marker.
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
