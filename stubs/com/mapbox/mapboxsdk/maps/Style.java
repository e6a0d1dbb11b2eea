// Stand-in for the Mapbox Maps SDK (a native renderer that cannot load on the JVM): keeps state, calls callbacks, draws nothing.
package com.mapbox.mapboxsdk.maps;

public class Style {
    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11";
    private final String uri;

    Style(String uri) {
        this.uri = uri;
    }
}
