/*
 * Opens the place screen for a tapped directory row. It first stores the directory's tour as JSON
 * in private preferences, then passes the selected Place, tour fields and the directory's mode
 * flags as extras, animating the tapped row into the place screen when there is a view. The list
 * activity serves only as the context for the preferences; the directory activity supplies all
 * other data and starts the screen.
 */
package app.activity.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityOptionsCompat;

import com.google.gson.Gson;
import com.bribera.bribera.DirectoryActivity;
import com.bribera.bribera.PlaceActivity;
import com.bribera.bribera.models.Place;
import com.bribera.bribera.models.Tour;

/**
 * Selects a place and opens the Place Activity
 */
public class DirectoryItemClickListener implements AdapterView.OnItemClickListener {

  public final DirectoryActivity directoryActivity;
  public final DirectoryActivity listActivity;

  public DirectoryItemClickListener(DirectoryActivity dActivity, DirectoryActivity lActivity) {
    directoryActivity = dActivity;
    listActivity = lActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
    // While this flag is set, taps are ignored and nothing is cached or started.
    if (DirectoryActivity.isLoadedOf(directoryActivity)) {
      return;
    }
    // Cache the tour for the place screen
    Context context = listActivity;
    Tour tour = DirectoryActivity.getTourOf(directoryActivity);
    SharedPreferences.Editor editor = context.getSharedPreferences("cachedTour", Context.MODE_PRIVATE).edit();
    String tourJson = new Gson().toJson(tour);
    // Clearing first leaves the file holding only this one tour; apply writes it in the
    // background.
    editor.clear();
    editor.putString("tour", tourJson);
    editor.apply();
    // Pass the selected place and tour details to the place screen
    Place place = (Place) parent.getItemAtPosition(position);
    Intent intent = new Intent(directoryActivity, PlaceActivity.class);
    intent.putExtra("PLACE", place);
    intent.putExtra("TOUR_ID", DirectoryActivity.getTourOf(directoryActivity).getId());
    intent.putExtra("MEDIA_BASE", DirectoryActivity.getTourOf(directoryActivity).getMediaBase());
    // The && binds before ?:, so the hashtag is sent only when enabled and non-empty; enabled with
    // "" or disabled both give "".
    intent.putExtra("HASHTAG", DirectoryActivity.getTourOf(directoryActivity).getHashtagEnabled() &&
            !DirectoryActivity.getTourOf(directoryActivity).getHashtag().isEmpty() ? DirectoryActivity.getTourOf(directoryActivity).getHashtag() : "");
    intent.putExtra("FROM_DIRECTORY", true);
    intent.putExtra("IS_DIRECTORY", DirectoryActivity.isDirectoryModeOf(directoryActivity));
    intent.putExtra("IS_DRIVING", DirectoryActivity.isDrivingModeOf(directoryActivity));
    intent.putExtra("IS_EVENT", DirectoryActivity.isEventModeOf(directoryActivity));
    // Activity transition options
    if (view != null) {
      // The tapped row is the shared element, paired by the name "placeActivityImage" with the
      // view of that transition name in the started screen.
      ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(directoryActivity, view, "placeActivityImage");
      directoryActivity.startActivity(intent, options.toBundle());
    } else {
      directoryActivity.startActivity(intent);
    }
  }
}
