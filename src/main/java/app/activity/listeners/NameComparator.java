/*
 * Sorts places by name with String.compareTo, which is case-sensitive by character code, so "Zoo"
 * sorts before "apple".
 */
package app.activity.listeners;

import com.bribera.bribera.DirectoryActivity;
import com.bribera.bribera.models.Place;

import java.util.Comparator;

public class NameComparator implements Comparator {
  public NameComparator(DirectoryActivity directoryActivity) { }

  @Override
  public int compare(Object o1, Object o2) {
    Place p1 = (Place) o1;
    Place p2 = (Place) o2;
    return p1.getName().compareTo(p2.getName());
  }
}
