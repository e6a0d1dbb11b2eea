package app.snapshot;

import com.mapbox.mapboxsdk.snapshotter.MapSnapshot;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter;

/**
 * Runnable that holds a snapshotter together with a finished snapshot.
 */
public class SnapshotRunnable implements Runnable {
  public final MapSnapshotter snapshotter;
  public final MapSnapshot snapshot;

  public SnapshotRunnable(MapSnapshotter snapshotter, MapSnapshot snapshot) {
    this.snapshotter = snapshotter;
    this.snapshot = snapshot;
  }

  @Override
  public void run() {
  }
}
