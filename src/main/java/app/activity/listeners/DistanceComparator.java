/*
 * Orders places nearest first by straight-line metres from AppController's last known location.
 * With no location every pair compares equal, so a stable sort keeps the list's existing order.
 */
package app.activity.listeners;

import com.bribera.bribera.AppController;
import com.bribera.bribera.DirectoryActivity;
import com.bribera.bribera.models.Place;

import java.util.Comparator;

public class DistanceComparator implements Comparator {
  public DistanceComparator(DirectoryActivity directoryActivity) { }
  @Override
  public int compare(Object o1, Object o2) {
    Place p1 = (Place) o1;
    Place p2 = (Place) o2;
    double distance1 = 0;
    double distance2 = 0;
    if (AppController.getInstance().lastLocation != null) {
      distance1 = AppController.getInstance().lastLocation.distanceTo(p1.getLocation());
      distance2 = AppController.getInstance().lastLocation.distanceTo(p2.getLocation());
    }
    return Double.compare(distance1, distance2);
  }
}
