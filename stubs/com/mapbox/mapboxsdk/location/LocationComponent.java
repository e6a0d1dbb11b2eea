// Stand-in for the Mapbox Maps SDK (a native renderer that cannot load on the JVM): keeps state, calls callbacks, draws nothing.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.List;

public final class LocationComponent {
    private final CompassEngine compassEngine = new CompassEngine();
    private final List<OnCameraTrackingChangedListener> trackingListeners = new ArrayList<>();
    private int cameraMode = CameraMode.NONE;

    public void activateLocationComponent(Context context, Style style) {
    }

    public void setLocationComponentEnabled(boolean enabled) {
    }

    public int getCameraMode() {
        return cameraMode;
    }

    /** A user's pan reaches the listeners the same way, as a change to CameraMode.NONE. */
    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
        for (OnCameraTrackingChangedListener listener : new ArrayList<>(trackingListeners)) {
            listener.onCameraTrackingChanged(cameraMode);
        }
    }

    public void addOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        trackingListeners.add(listener);
    }

    public CompassEngine getCompassEngine() {
        return compassEngine;
    }
}
