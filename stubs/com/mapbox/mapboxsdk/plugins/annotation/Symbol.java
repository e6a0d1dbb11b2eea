// Stand-in for the Mapbox Maps SDK (a native renderer that cannot load on the JVM): keeps state, calls callbacks, draws nothing.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol extends Annotation {
    private final LatLng latLng;

    Symbol(long id, LatLng latLng) {
        super(id);
        this.latLng = latLng;
    }
}
