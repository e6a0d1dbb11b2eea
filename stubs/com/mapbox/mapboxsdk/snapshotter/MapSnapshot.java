// Stand-in for the Mapbox Maps SDK (a native renderer that cannot load on the JVM): keeps state, calls callbacks, draws nothing.
package com.mapbox.mapboxsdk.snapshotter;

public class MapSnapshot {
}
