/*
 * Builds each row of the tour list from a Tour taken by getItem from the list given to the
 * constructor. It inflates or reuses the row layout, fills the name, image or no-photo label, type
 * label, cleaned description and distance in miles, then applies fonts and sizes from AppConfig
 * and integer resources. The image loader, last known location and screen width are read from the
 * AppController singleton on every call.
 */
package app.tours.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bribera.LakeHartwell.R;
import com.bribera.bribera.AppController;
import com.bribera.bribera.models.Tour;

import java.util.ArrayList;

import app.config.AppConfig;
import app.util.WebUtils;

/**
 * Adapter for the rows of the tour list.
 */
public class TourAdapter extends ArrayAdapter<Tour> {

    public Context context;

    public TourAdapter(Context context, ArrayList<Tour> tours, Location myLocation) {
        super(context, 0, tours);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Tour tour = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflating with attachToRoot false lets the ListView attach the row itself while the
            // parent still supplies layout params.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_row, parent, false);
        }

        TextView textViewTourName = (TextView) convertView.findViewById(R.id.tour_row_textViewTourName);
        NetworkImageView imageView = (NetworkImageView) convertView.findViewById(R.id.tour_row_imageView);
        TextView textViewDescription = (TextView) convertView.findViewById(R.id.tour_row_textViewDescription);
        TextView textViewDistance = (TextView) convertView.findViewById(R.id.tour_row_textViewDistance);
        TextView textViewTourType = (TextView)convertView.findViewById(R.id.tour_row_textViewTourType);
        TextView textViewNoPhoto = (TextView)convertView.findViewById(R.id.tour_row_textViewNoPhoto);

        if(AppConfig.tourNameAlignCenter) {
            textViewTourName.setGravity(Gravity.CENTER_HORIZONTAL);
            textViewDescription.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Populate the data into the template view using the data object
        textViewTourName.setText(tour.getName());
        // A null or empty image URL shows the no-photo label and hides the image view;
        // setImageResource(0) clears whatever drawable the reused row was showing.
        if (tour.getDefaultImage() == null || tour.getDefaultImage().isEmpty()) {
            textViewNoPhoto.setVisibility(View.VISIBLE);
            imageView.setImageResource(0);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            textViewNoPhoto.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageUrl(tour.getDefaultImage(), AppController.getInstance().getImageLoader());
        }

        textViewTourType.setText(tour.getTourTypeText());
        AppController.getInstance().getScreenDisplay().getMetrics(new DisplayMetrics());
        // measure(0, 0) passes unspecified specs, so the measured width is the label's natural
        // width; the label then moves down by half of it, e.g. a 120 px wide label shifts 60 px.
        textViewTourType.measure(0, 0);
        textViewTourType.setTranslationY(textViewTourType.getMeasuredWidth() / 2);
        textViewTourType.setBackgroundResource(R.color.whitelabel_background_transparent);

        // Clean the description for line breaks and take substring
        String description = Html.fromHtml(tour.getDescription()).toString().replaceAll("\r", " ");
        // Line breaks and whitespace runs collapse to single spaces, so "Hi\r\n  there " becomes
        // "Hi there" after trim, and the text is then cut to at most 255 characters.
        description = description.replaceAll("\n", " ");
        description = description.replaceAll("\\s+", " ");
        description = description.trim();
        if (description.length() > 255) {
            description = description.substring(0, 255);
        }
        textViewDescription.setText(description);

        try { // Set new tour distance
            String distString = "";
            Double distDouble = tour.getDistanceFromMe();
            if (distDouble != null) {
                distString = WebUtils.formatDistance(distDouble);
            }
            if (AppController.getInstance().lastLocation != null && tour.getLocation() != null) {
                // A known last location and tour location override the stored distance; distanceTo
                // returns metres and the factor converts them to miles, e.g. 1609 m × 0.000621371
                // ≈ 1.0 mile.
                distDouble = AppController.getInstance().lastLocation.distanceTo(tour.getLocation()) * 0.000621371;
                distString = WebUtils.formatDistance(distDouble);
            }
            // "mile" appears only for exactly 1.0; if neither distance source exists distDouble
            // stays null, unboxing it throws, and the catch blanks the label.
            textViewDistance.setText(distString + " " + (distDouble == 1 ? "mile" : "miles") + " away");
        } catch (Exception e) {
            textViewDistance.setText("");
            Log.e("TourAdapter", e.getMessage());
        }

        // Each view's font and size sit in their own try block, so a missing asset or resource
        // leaves only that view's remaining styling unapplied.
        try {
            textViewTourName.setTypeface(WebUtils.loadTypeface(getContext(), AppConfig.primaryFontBold), Typeface.BOLD);
            textViewTourName.setTextSize(context.getResources().getInteger(R.integer.tour_list_tour_name_font_size));
        } catch(Exception e) {}
        try {
            textViewDescription.setTypeface(WebUtils.loadTypeface(getContext(), AppConfig.secondaryFont), Typeface.NORMAL);
            textViewDescription.setTextSize(context.getResources().getInteger(R.integer.tour_list_description_font_size));
            // The spacing multiplier is a string resource parsed as a float; a non-numeric value
            // throws and ends this block.
            textViewDescription.setLineSpacing(0, Float.parseFloat(context.getString(R.string.tour_list_tour_description_spacing_multiplier)));
        } catch(Exception e) {}
        try {textViewDistance.setTypeface(WebUtils.loadTypeface(getContext(), AppConfig.regularFontItalic), Typeface.ITALIC);
            textViewDistance.setTextSize(context.getResources().getInteger(R.integer.tour_list_distance_font_size));
        } catch(Exception e) {
            Log.e("TourAdapter",e.getMessage());
        }
        try {
            textViewTourType.setTypeface(WebUtils.loadTypeface(getContext(), AppConfig.primaryFont), Typeface.NORMAL);
            textViewTourType.setTextSize(context.getResources().getInteger(R.integer.tour_list_tour_type_font_size));
        } catch(Exception e){}
        try {
            textViewNoPhoto.setTypeface(WebUtils.loadTypeface(getContext(), AppConfig.primaryFont), Typeface.NORMAL);
            textViewNoPhoto.setTextSize(context.getResources().getInteger(R.integer.no_photo_font_size));
        } catch (Exception e) {}

        // The image height becomes the screen width in pixels, but only when the view already has
        // layout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        if(params != null)
            params.height = AppController.getInstance().getScreenWidth();

        // Return the completed view to render on screen
        return convertView;
    }
}
