/*
 * Renders a tour's places as rows. Each row has a small rounded thumbnail, the name, a plain-text
 * description cut to 255 characters, and a heart shown only for favorites. Items are read straight
 * from the given list by position. The inflater and image loader are fetched again when they are
 * null, so rows can still be bound if AppController had no loader when the adapter was made. Fonts
 * come from AppConfig with fixed sizes, and a failed font load leaves the default styling.
 */
package app.tours.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bribera.LakeHartwell.R;
import com.bribera.bribera.AppController;
import com.bribera.bribera.models.Place;
import com.bribera.bribera.thirdparty.RoundedNetworkImageView;

import java.util.List;

public class PlaceListAdapter extends BaseAdapter {

    public Activity activity;
    public ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    public List<Place> places;
    public LayoutInflater inflater;
    public String imageBaseUrl;
    public Context context;

    public PlaceListAdapter(Activity activity, String imageBaseUrl, List<Place> places, Context context) {

        this.activity = activity;
        this.places = places;
        this.imageBaseUrl = imageBaseUrl;
        this.context = context;
    }

    @Override
    public int getCount() {

        return places.size();
    }

    @Override
    public Object getItem(int location) {

        return places.get(location);
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the ID, so IDs do not stay with a place if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null) {

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {

            // Inflating without a parent means the row's root layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.place_row, null);
        }

        if (imageLoader == null) {

            imageLoader = AppController.getInstance().getImageLoader();
        }

        // The thumbnail view in place_row must be a RoundedNetworkImageView, or this cast throws.
        NetworkImageView thumb = (RoundedNetworkImageView) convertView.findViewById(R.id.place_row_imageViewThumbnail);
        TextView name = (TextView) convertView.findViewById(R.id.place_row_textViewName);
        TextView description = (TextView) convertView.findViewById(R.id.place_row_textViewDescription);
        ImageView favoriteBtn = (ImageView) convertView.findViewById(R.id.place_row_buttonFavorite);

        Place place = places.get(position);

        // Uses the "_tiny" variant: base "img/", file "abc" and extension "png" give
        // "img/abc_tiny.png". Without an image, the default is the drawable named "gray", looked
        // up by name, which resolves to 0 if it is absent; the URL a recycled row held is cleared.
        if (place.getImage() != null && !place.getImage().getFilename().isEmpty()) {
            thumb.setImageUrl(this.imageBaseUrl + place.getImage().getFilename() + "_tiny." + place.getImage().getExtension(), imageLoader);
        } else {
            thumb.setDefaultImageResId(activity.getResources().getIdentifier("gray", "drawable", activity.getPackageName()));
            thumb.setImageUrl(null, imageLoader);
        }

        name.setText(place.getName());

        String desc = Html.fromHtml(place.getDescription()).toString().replaceAll("\r", " ").replaceAll("\n", " ").replaceAll("\\s+", " ").trim();
        desc = desc.length() > 255 ? desc.substring(0, 255) : desc;
        // The description is reduced the same way as in DirectoryAdapter. An empty result is
        // replaced by a fixed message, so the row never shows a blank description.
        description.setText(desc.isEmpty() ? "Sorry, there was no description provided for this point of interest." : desc);

        // Visibility is set in both branches because a recycled row may still show the previous
        // place's heart.
        if (AppController.getInstance().isFavorite(context, place.getId())) {
            favoriteBtn.setVisibility(View.VISIBLE);
        } else {
            favoriteBtn.setVisibility(View.INVISIBLE);
        }

        try {

            name.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConfig.primaryFont), Typeface.NORMAL);
            // setTextSize without a unit uses scaled pixels, so 20 and 13 follow the user's
            // font-size setting.
            name.setTextSize(20);
        } catch (Exception e) { }

        try {

            description.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConfig.regularFont), Typeface.NORMAL);
            description.setTextSize(13);
        } catch (Exception e) { }

        return convertView;
    }
}
