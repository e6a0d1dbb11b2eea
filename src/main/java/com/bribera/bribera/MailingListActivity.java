package com.bribera.bribera;

import a.a.a.a.c_2;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import c.a.b.q;

import app.activity.listeners.AppConfig;
import app.activity.listeners.BaseActivity;
import app.activity.listeners.MailingSubmitListener;
import app.activity.listeners.MailingSubscribeListener;
import app.activity.listeners.MailingSubscribeRequest;
import app.activity.listeners.MailingErrorListener;
import app.activity.listeners.config.StyleConfig;

import com.bribera.LakeHartwell.R;

public class MailingListActivity extends BaseActivity {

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
        submitButton.setOnClickListener(new MailingSubmitListener(this));
    }

    public void submitSubscription(final String name, final String email, final String zip){
        q queue = c_2.b(this);
        String url = AppConfig.apiUrl + "/subscribe/" + Integer.toString(tourId);
        // 1 is the POST request method
        MailingSubscribeRequest postRequest = new MailingSubscribeRequest(this, 1, url,
                new MailingSubscribeListener(this, name, email, zip),
                new MailingErrorListener(this), name, email, zip);
        queue.a(postRequest);
    }

    public void initViews(){
        nameField = (EditText)findViewById(R.id.mailing_list_editTextName);
        emailField = (EditText)findViewById(R.id.mailing_list_editTextEmail);
        zipField = (EditText)findViewById(R.id.mailing_list_editTextZip);
        submitButton = (Button)findViewById(R.id.mailing_list_buttonSubmit);
        submitButton.setBackgroundResource(R.color.whitelabel_button_color_primary);
        if(StyleConfig.transparentNavBar) {
            ViewGroup.MarginLayoutParams textViewMarginParams = (ViewGroup.MarginLayoutParams) ((TextView) findViewById(R.id.mailing_list_name)).getLayoutParams();
            textViewMarginParams.setMargins(0, 200, 0, 0);
        }
        try{
            final Typeface typeFace = Typeface.createFromAsset(getAssets(),
                    StyleConfig.buttonFont);
            submitButton.setTypeface(typeFace, Typeface.NORMAL);
            submitButton.setTextSize(StyleConfig.buttonFontSize);
        }catch(Exception e){

        }
    }

    public void setupActionBar(){
        b.b.a.a_2 actionBar = getSupportActionBar();
        // 16 shows the custom action bar view
        actionBar.a(16);
        actionBar.c(true);
        super.setActionBarTitle(getTitle().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailing_list);
        this.setTitle("Mailing List Signup");

        try{
            this.tourId = (Integer)getIntent().getSerializableExtra("TOUR_ID");
        }catch(Exception e){
            Log.e("MailingListActivity", e.getMessage());
            this.tourId = 1;
        }

        /* Setup Back Button */
        Drawable actionBarDrawable = b.g.b.a_2.c(this, R.drawable.abc_ic_ab_back_material);
        actionBarDrawable.setColorFilter(
                getResources().getColor(R.color.action_bar_text_color),
                PorterDuff.Mode.SRC_ATOP
        );
        this.getSupportActionBar().a(actionBarDrawable);

        initViews();
        setupSubmitButton();
        setupActionBar();
    }

}
