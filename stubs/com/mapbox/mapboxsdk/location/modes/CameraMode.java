// Stand-in for the Mapbox Maps SDK (a native renderer that cannot load on the JVM): keeps state, calls callbacks, draws nothing.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
    public static final int NONE = 8;
    public static final int TRACKING = 24;
}
