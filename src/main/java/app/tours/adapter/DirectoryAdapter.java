/*
 * Backs a searchable list of places. Each row shows a screen-width image or a no-photo label, a
 * favorite heart toggled through FavoriteClickListener, a plain-text description cut to 255
 * characters and the distance from AppController's last known location. The list given to the
 * constructor is the live list the ArrayAdapter displays. A copy in allPlaces keeps the full set,
 * so filter can rebuild the live list from it. Fonts and sizes come from AppConfig and resources;
 * if applying any of them fails, that view keeps its default styling.
 */
package app.tours.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.util.WebUtils;

import com.android.volley.toolbox.NetworkImageView;
import com.bribera.LakeHartwell.R;
import com.bribera.bribera.AppController;
import com.bribera.bribera.models.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DirectoryAdapter extends ArrayAdapter<Place> {

    public Context context;
    /**
     * This is the same list instance that was passed to the ArrayAdapter, so clearing and
     * refilling it in filter changes what the adapter shows.
     */
    public List<Place> places;
    /**
     * A copy of the places taken at construction. filter reads it but never changes it, so
     * searches always run over this full set.
     */
    public ArrayList<Place> allPlaces;
    public String imageBaseUrl;

    public DirectoryAdapter (Context context, List<Place> places, String imageBaseUrl) {
        super (context, 0, places);

        this.imageBaseUrl = imageBaseUrl;

        this.context = context;

        this.places = places;

        this.allPlaces = new ArrayList<>();
        this.allPlaces.addAll(places);
    }

    /**
     * Gives FavoriteClickListener the context it needs for the favorites calls.
     */
    public static Context contextOf(DirectoryAdapter adapter) {

        return adapter.context;
    }

    /**
     * Rebuilds the live list from allPlaces. Matching is case-insensitive in the default locale.
     * Places whose name matches come first, followed by places whose description text matches. For
     * example, the query "lake" over "Lakeside Park" and over "Museum" described as "by the lake"
     * lists Lakeside Park and then Museum. An empty query restores every place.
     */
    public void filter(String query) {

        query = query.toLowerCase(Locale.getDefault());
        places.clear();

        if (query.length() == 0) {

            places.addAll(allPlaces);

        } else {

            for (Place place : allPlaces) {

                if (place.getName().toLowerCase(Locale.getDefault()).contains(query)) {

                    places.add(place);
                }
            }

            for (Place place : allPlaces) {

                // The contains check stops a place that already matched by name from being added a
                // second time by the description pass.
                if (!places.contains(place) && place.getDescriptionText().toLowerCase(Locale.getDefault()).contains(query)) {

                    places.add(place);
                }
            }
        }

        // Without this call the list view would keep showing rows for the old contents.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Place place = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflating with the parent but without attaching it lets the row's layout params
            // resolve against the list, while the ListView adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_row, parent, false);
        }
        // Lookup view for data population
        TextView tourName = (TextView) convertView.findViewById(R.id.tour_row_textViewTourName);

        NetworkImageView tourImage = (NetworkImageView) convertView.findViewById(R.id.tour_row_imageView);
        TextView tourDescription = (TextView) convertView.findViewById(R.id.tour_row_textViewDescription);
        TextView tourDistance = (TextView) convertView.findViewById(R.id.tour_row_textViewDistance);
        TextView tourType = (TextView) convertView.findViewById(R.id.tour_row_textViewTourType);
        TextView tourNoPhoto = (TextView) convertView.findViewById(R.id.tour_row_textViewNoPhoto);
        Button favoriteBtn = (Button) convertView.findViewById(R.id.tour_row_buttonFavorite);

        if (AppConfig.tourNameAlignCenter) {

            tourName.setGravity(Gravity.CENTER_HORIZONTAL);
            tourDescription.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Populate the data into the template view using the data object
        tourName.setText(place.getName());

        // Example: base "img/", filename "abc" and extension "jpg" give "img/abc_large.jpg". A
        // place without an image or with an empty filename shows the no-photo label instead.
        if (place.getImage() != null && !place.getImage().getFilename().isEmpty()) {
            String imageUrl = this.imageBaseUrl + place.getImage().getFilename() + "_large." + place.getImage().getExtension();
            tourNoPhoto.setVisibility(View.INVISIBLE);
            tourImage.setVisibility(View.VISIBLE);
            tourImage.setImageUrl(imageUrl, AppController.getInstance().getImageLoader());
        } else {
            tourNoPhoto.setVisibility(View.VISIBLE);
            // Clearing the image here removes any picture left behind by a recycled row.
            tourImage.setImageResource(0);
            tourImage.setVisibility(View.INVISIBLE);
        }

        // The type label is hidden on every row.
        tourType.setVisibility(View.INVISIBLE);

        favoriteBtn.setVisibility(View.VISIBLE);
        // The heart is set again on each bind because a recycled button may still show another
        // place's state. The new click listener is tied to this row's place.
        favoriteBtn.setBackgroundResource(AppController.getInstance().isFavorite(context, place.getId()) ? R.drawable.ic_heart_filled_red : R.drawable.ic_heart_outline);
        favoriteBtn.setOnClickListener(new FavoriteClickListener(this, place, favoriteBtn));

        DisplayMetrics outMetrics = new DisplayMetrics();
        AppController.getInstance().getScreenDisplay().getMetrics(outMetrics);

        // measure(0, 0) measures with unspecified size, so the width is known before layout. The
        // label is then shifted down by half that width.
        tourType.measure(0, 0);
        tourType.setTranslationY(tourType.getMeasuredWidth() / 2);

        // The HTML is reduced to plain text, line breaks become spaces and runs of whitespace
        // collapse to one space before trimming. For example, "<p>Old\r\nmill</p>" becomes "Old
        // mill". The result is then cut to at most 255 characters.
        String shortDesc = Html.fromHtml(place.getDescription()).toString().replaceAll("\r", " ").replaceAll("\n", " ").replaceAll("\\s+", " ").trim();
        shortDesc = shortDesc.length() > 255 ? shortDesc.substring(0, 255) : shortDesc;
        tourDescription.setText(shortDesc);

        // The distance is cleared first so that a recycled row never shows the previous place's
        // distance when no location is known.
        tourDistance.setText("");
        try {
            if (AppController.getInstance().lastLocation != null) {
                // 0.000621371 is miles per meter, so 1609 meters is about 1.0 mile.
                String distanceStr = WebUtils.formatDistance(AppController.getInstance().lastLocation.distanceTo(place.getLocation()) * 0.000621371); //Convert meters to miles
                // The singular form is used only when the formatted text is exactly "1", so "1.0"
                // would read "1.0 miles".
                tourDistance.setText(distanceStr + " " + ("1".equals(distanceStr) ? "mile" : "miles") + " away");
            }
        } catch (Exception e) {
            Log.e("DirectoryAdapter", e.getMessage());
        }

        // Each style block fails on its own, so a missing font or resource affects only that one
        // view.
        try {
            tourName.setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConfig.primaryFontBold), Typeface.NORMAL);
            tourName.setTextSize(context.getResources().getInteger(R.integer.tour_list_tour_name_font_size));
        } catch (Exception e) { }

        try {
            tourDescription.setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConfig.secondaryFont), Typeface.NORMAL);
            tourDescription.setTextSize(context.getResources().getInteger(R.integer.tour_list_description_font_size));
            tourDescription.setLineSpacing(0, Float.parseFloat(context.getString(R.string.tour_list_tour_description_spacing_multiplier)));
        } catch (Exception e) { }

        try {
            tourDistance.setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConfig.regularFontItalic), Typeface.NORMAL);
            tourDistance.setTextSize(context.getResources().getInteger(R.integer.tour_list_distance_font_size));
        } catch (Exception e) { }

        try {
            tourType.setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConfig.primaryFont), Typeface.NORMAL);
            tourType.setTextSize(context.getResources().getInteger(R.integer.tour_list_tour_type_font_size));
        } catch (Exception e) { }

        try {
            tourNoPhoto.setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConfig.primaryFont), Typeface.NORMAL);
            tourNoPhoto.setTextSize(context.getResources().getInteger(R.integer.no_photo_font_size));
        } catch (Exception e) { }

        // Set image size to screen-width
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tourImage.getLayoutParams();
        // Only the height is changed, to the screen width. If the image has no layout params it
        // keeps its inflated size.
        if (layoutParams != null) {
            layoutParams.height = AppController.getInstance().getScreenWidth();
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
