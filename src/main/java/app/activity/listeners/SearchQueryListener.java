/*
 * Filters the directory list's adapter as the search text changes. An empty query resets the
 * adapter filter and also clears the list view's own text filter. Returning false leaves submit
 * and change handling to SearchView's defaults.
 */
package app.activity.listeners;

import androidx.appcompat.widget.SearchView;

import com.bribera.bribera.DirectoryActivity;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
  public final DirectoryActivity activity;

  public SearchQueryListener(DirectoryActivity directoryActivity) {
    activity = directoryActivity;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    if (newText.isEmpty()) {
      DirectoryActivity.getAdapterOf(activity).filter("");
      DirectoryActivity.getListViewOf(activity).clearTextFilter();
    } else {
      DirectoryActivity.getAdapterOf(activity).filter(newText);
    }
    return false;
  }
}
