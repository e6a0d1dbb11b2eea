// Stand-in for the Mapbox Maps SDK (a native renderer that cannot load on the JVM): keeps state, calls callbacks, draws nothing.
package com.mapbox.mapboxsdk.location;

import java.util.ArrayList;
import java.util.List;

/** Has no sensor: it only holds its listeners. */
public class CompassEngine {
    private final List<CompassListener> listeners = new ArrayList<>();

    public void addCompassListener(CompassListener listener) {
        listeners.add(listener);
    }
}
