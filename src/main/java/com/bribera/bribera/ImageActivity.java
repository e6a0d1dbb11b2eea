/*
 * Full-screen zoomable photo viewer. It loads the image at the "URL" extra with Picasso into a
 * PhotoView and shows an optional "Photo By:" credit from "ATTRIBUTION". The enter transition is
 * postponed before loading begins. The listener passed to Picasso's into() is the hook that runs
 * when loading finishes. Tapping the photo or the back arrow leaves the screen.
 */
package com.bribera.bribera;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;
import app.activity.listeners.TransitionStartListener;
import app.activity.listeners.ImageCloseListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.github.chrisbanes.photoview.PhotoView;
import com.bribera.LakeHartwell.R;

public class ImageActivity extends AppCompatActivity {

    public PhotoView imageView;
    public TextView attributionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // Remove the default text in the action bar
        this.setTitle("");

        /* Setup Back Button */
        Drawable actionBarDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        actionBarDrawable.setColorFilter(
                getResources().getColor(R.color.action_bar_text_color),
                PorterDuff.Mode.SRC_ATOP
        );
        this.getSupportActionBar().setHomeAsUpIndicator(actionBarDrawable);

        // Set the action bar back button to appear
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageView = (PhotoView)findViewById(R.id.imagePhotoView);
        attributionText = (TextView) findViewById(R.id.imageActivityAttributionText);

        try{
            final Typeface typeFace = Typeface.createFromAsset(getAssets(),
                    AppConfig.regularFont);
            attributionText.setTypeface(typeFace, Typeface.NORMAL);
            attributionText.setTextSize(13);
        }catch(Exception e){

        }

        // Delay transition until image is retrieved
        supportPostponeEnterTransition();

        if(getIntent().getSerializableExtra("URL") != null) {
            final String imageUrl = (String) getIntent().getSerializableExtra("URL");
            // Without a URL extra no load is started, and the postponed transition is left
            // waiting.
            RequestCreator request = Picasso.get().load(imageUrl);
            // Turns off Picasso's fade-in, so the image appears at once when it arrives.
            request.noFade();
            request.into(imageView, new TransitionStartListener(this));
        }

        if(getIntent().getSerializableExtra("ATTRIBUTION") != null){
            final String attribution = (String) getIntent().getSerializableExtra("ATTRIBUTION");
            // An empty attribution leaves the credit line blank instead of showing a bare "Photo
            // By: ".
            if(!attribution.isEmpty()){
                attributionText.setText("Photo By: " + attribution);
            }
        }

        imageView.setOnClickListener(new ImageCloseListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
