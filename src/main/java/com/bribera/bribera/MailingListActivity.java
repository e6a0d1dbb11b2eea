/*
 * Mailing-list signup form with name, email and ZIP fields and a submit button. The submit
 * listener reads the fields through the static getters and calls submitSubscription. That method
 * posts to the API's subscribe endpoint for tourId, with success and error listeners that get the
 * same values. Two AppConfig classes are used: the imported one supplies the API URL, and the
 * fully qualified app.config one supplies layout and font settings.
 */
package com.bribera.bribera;

import com.android.volley.toolbox.Volley;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.activity.listeners.AppConfig;
import app.activity.listeners.BaseActivity;
import app.activity.listeners.MailingListSubmitListener;
import app.activity.listeners.MailingSubscribeListener;
import app.activity.listeners.MailingSubscribeRequest;
import app.activity.listeners.MailingErrorListener;

import com.bribera.LakeHartwell.R;

public class MailingListActivity extends BaseActivity {

    /**
     * Falls back to 1 when no tour id is passed in.
     */
    public int tourId = 1;

    public EditText nameField;
    public EditText emailField;
    public EditText zipField;
    public Button submitButton;

    public static EditText getNameField(MailingListActivity activity){
        return activity.nameField;
    }

    public static EditText getEmailField(MailingListActivity activity){
        return activity.emailField;
    }

    public static EditText getZipField(MailingListActivity activity){
        return activity.zipField;
    }

    public void setupSubmitButton(){
        submitButton.setOnClickListener(new MailingListSubmitListener(this));
    }

    /**
     * Each call builds a new Volley queue of its own, not the shared one in AppController.
     */
    public void submitSubscription(final String name, final String email, final String zip){
        RequestQueue queue = Volley.newRequestQueue(this);
        // For example, a tourId of 7 posts to apiUrl + "/subscribe/7".
        String url = AppConfig.apiUrl + "/subscribe/" + Integer.toString(tourId);
        MailingSubscribeRequest postRequest = new MailingSubscribeRequest(this, Request.Method.POST, url,
                new MailingSubscribeListener(this, name, email, zip),
                new MailingErrorListener(this), name, email, zip);
        queue.add(postRequest);
    }

    public void initViews(){
        nameField = (EditText)findViewById(R.id.mailing_list_editTextName);
        emailField = (EditText)findViewById(R.id.mailing_list_editTextEmail);
        zipField = (EditText)findViewById(R.id.mailing_list_editTextZip);
        submitButton = (Button)findViewById(R.id.mailing_list_buttonSubmit);
        submitButton.setBackgroundResource(R.color.whitelabel_button_color_primary);
        if(app.config.AppConfig.transparentNavBar) {
            ViewGroup.MarginLayoutParams textViewMarginParams = (ViewGroup.MarginLayoutParams) ((TextView) findViewById(R.id.mailing_list_name)).getLayoutParams();
            // Changes the name label's layout params in place, giving it a 200 px top margin under
            // a transparent nav bar.
            textViewMarginParams.setMargins(0, 200, 0, 0);
        }
        try{
            final Typeface typeFace = Typeface.createFromAsset(getAssets(),
                    app.config.AppConfig.buttonFont);
            submitButton.setTypeface(typeFace, Typeface.NORMAL);
            submitButton.setTextSize(app.config.AppConfig.buttonFontSize);
        }catch(Exception e){

        }
    }

    public void setupActionBar(){
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Uses whatever title is current, so setTitle in onCreate must run before this.
        super.setActionBarTitle(getTitle().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailing_list);
        this.setTitle("Mailing List Signup");

        try{
            // A missing extra makes the Integer cast unbox on null and throw. The catch logs it
            // and resets the id to 1.
            this.tourId = (Integer)getIntent().getSerializableExtra("TOUR_ID");
        }catch(Exception e){
            Log.e("MailingListActivity", e.getMessage());
            this.tourId = 1;
        }

        /* Setup Back Button */
        Drawable actionBarDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        actionBarDrawable.setColorFilter(
                getResources().getColor(R.color.action_bar_text_color),
                PorterDuff.Mode.SRC_ATOP
        );
        this.getSupportActionBar().setHomeAsUpIndicator(actionBarDrawable);

        initViews();
        setupSubmitButton();
        setupActionBar();
    }

}
