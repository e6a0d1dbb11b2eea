// Stand-in for the Mapbox Maps SDK (a native renderer that cannot load on the JVM): keeps state, calls callbacks, draws nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.List;

public class SymbolManager {
    private final List<OnSymbolClickListener> clickListeners = new ArrayList<>();
    private long nextId = 0;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    /** Ids count 0, 1, 2, ... in creation order. */
    public Symbol create(SymbolOptions options) {
        return new Symbol(nextId++, options.latLng);
    }

    public void addClickListener(OnSymbolClickListener listener) {
        clickListeners.add(listener);
    }
}
