/*
 * Toggles one place's favorite state when its heart button is tapped. The current state is read
 * from AppController at tap time and flipped there, using the adapter's context, and the same
 * button's icon is switched to match. Because the state is read fresh on each tap, repeated taps
 * alternate between adding and removing.
 */
package app.tours.adapter;

import android.view.View;
import android.widget.Button;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.AppController;
import com.bribera.bribera.models.Place;

public class FavoriteClickListener implements View.OnClickListener {

    public final DirectoryAdapter adapter;
    public final Place place;
    public final Button button;

    public FavoriteClickListener(DirectoryAdapter adapter, Place place, Button button) {

        this.adapter = adapter;
        this.place = place;
        this.button = button;
    }

    @Override
    public void onClick(View v) {

        if (AppController.getInstance().isFavorite(DirectoryAdapter.contextOf(adapter), place.getId())) {

            AppController.getInstance().removeFavorite(DirectoryAdapter.contextOf(adapter), place.getId());

            button.setBackgroundResource(R.drawable.ic_heart_outline);

        } else {

            AppController.getInstance().addFavorite(DirectoryAdapter.contextOf(adapter), place.getId());

            button.setBackgroundResource(R.drawable.ic_heart_filled_red);
        }
    }
}
