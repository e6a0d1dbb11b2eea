/*
 * Opens PlaceActivity for a tapped row in the tour's place list. It passes the Place from the
 * adapter, plus the current tour's ID, media base and hashtag, with FROM_DIRECTORY set to false.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribera.bribera.PlaceActivity;
import com.bribera.bribera.TourActivity;
import com.bribera.bribera.models.Place;

public class PlaceItemClickListener implements AdapterView.OnItemClickListener {

    public final TourActivity activity;

    public PlaceItemClickListener(TourActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list must be backed by Place items, as PlaceListAdapter is, or this cast fails.
        Place place = (Place) parent.getItemAtPosition(position);

        Intent intent = new Intent(activity, PlaceActivity.class);

        intent.putExtra("PLACE", place);
        intent.putExtra("TOUR_ID", TourActivity.getTour(activity).getId());
        intent.putExtra("MEDIA_BASE", TourActivity.getTour(activity).getMediaBase());
        // HASHTAG is the tour's hashtag only when hashtags are enabled and the tag is non-empty.
        // Otherwise it is an empty string, so the extra is always a string.
        intent.putExtra("HASHTAG", TourActivity.getTour(activity).getHashtagEnabled() && !TourActivity.getTour(activity).getHashtag().isEmpty() ? TourActivity.getTour(activity).getHashtag() : "");
        intent.putExtra("FROM_DIRECTORY", false);

        activity.startActivity(intent);
    }
}
