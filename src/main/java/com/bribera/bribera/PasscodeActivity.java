package com.bribera.bribera;

import com.android.volley.toolbox.Volley;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.activity.listeners.BaseActivity;
import app.activity.listeners.PasscodeSubmitListener;
import app.activity.listeners.PasscodeCancelListener;
import app.activity.listeners.PasswordResponseListener;
import app.activity.listeners.PasscodeErrorListener;
import com.tours.app.PasscodeRequest;
import app.config.AppConfig;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.models.Tour;

/**
 * The activity for a user to authenticate passcode-protected tours.
 */
public class PasscodeActivity extends BaseActivity {

    /**
     * Screen that collects a passcode for a private tour and returns it, with the tour, to the
     * screen that opened it.
     */
    public EditText passcodeField;
    public Button submitButton;
    public Button cancelButton;
    public TextView contactInfo;
    public TextView lockedText;
    /**
     * Count of attempts, starting at 0 and read or written through the static accessors.
     * MAX_ATTEMPTS holds the cap of 3.
     */
    public Integer attempts = 0;
    public Tour tour;
    public static final Integer MAX_ATTEMPTS = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);

        this.setTitle("Enter Tour Password");

        try{
            // The tour may stay null. bindViews then hides the contact text, and the result
            // carries a null tour, which the caller does not load.
            this.tour = (Tour) this.getIntent().getSerializableExtra("TOUR");
        }catch (Exception e){

            Log.e("MailingListActivity", e.getMessage());
        }

        //Sets the back button color to it's custom color
        Drawable upArrow = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // Tints the back arrow to the action bar text color.
        upArrow.setColorFilter(getResources().getColor(R.color.action_bar_text_color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        bindViews();
        setupListeners();
        setupActionBar();
    }

    public void setupActionBar(){

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        // Show the custom view in the Action Bar
        actionBar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setDisplayHomeAsUpEnabled(true);

        super.setActionBarTitle(getTitle().toString());
    }

    @Override
    public void onBackPressed() {

        // Back returns RESULT_CANCELED, which makes MainActivity release its tour click lock.
        finishWithResult(false, "");

        super.onBackPressed();
    }

    public void bindViews(){

        // Bind the TextView.
        this.lockedText = this.findViewById(R.id.passcode_textViewLocked);
        // Bind the EditText.
        this.passcodeField = this.findViewById(R.id.passcode_editTextPasscode);
        // Bind the button.
        this.submitButton = this.findViewById(R.id.passcode_buttonSubmit);
        // Bind the other button.
        this.cancelButton = this.findViewById(R.id.passcode_buttonCancel);
        // Bind the contact info view.
        this.contactInfo = this.findViewById(R.id.passcode_contactInfo);

        // Sets the top margin of the lock icon
        if(AppConfig.transparentNavBar) {
            // Get the lock image view
            ImageView lockImage = (ImageView) this.findViewById(R.id.passcode_imageViewLock);

            // Set the top margin
            ((ViewGroup.MarginLayoutParams) lockImage.getLayoutParams()).setMargins(0, 200, 0, 0);
        }

        // Gets the button font and font size from config
        try {
            // A missing font asset leaves both buttons with the default typeface and size.
            Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), AppConfig.buttonFont);
            this.submitButton.setTypeface(myTypeface, Typeface.NORMAL);
            this.submitButton.setTextSize(AppConfig.buttonFontSize);
            this.cancelButton.setTypeface(myTypeface, Typeface.NORMAL);
            this.cancelButton.setTextSize(AppConfig.buttonFontSize);
        }
        catch (Exception e) {
        }

        // Load the title font
        try {
            // The same applies to the locked text if the title font is missing.
            Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), AppConfig.primaryFont);
            this.lockedText.setTypeface(myTypeface, Typeface.NORMAL);
        }
        catch (Exception e) {
        }

        //Sets the contact view text
        if(this.tour == null || this.tour.getOrganizationName().isEmpty() || this.tour.getOrganizationContact().isEmpty()) this.contactInfo.setVisibility(View.INVISIBLE);
        else{

            //Sets the contact view text
            this.contactInfo.setText("For access to this tour, please contact the tour creator:\n" + "\n" + this.tour.getOrganizationName() + "\n" + this.tour.getOrganizationContact());
        }
    }

    /**
     * Sends the passcode to the server for authentication
     */
    public void authenticate(String passcode) {
        // Sends a POST request to BASE_URL/authenticate. The passcode goes to the
        // response listener so it can pass it back on success.
        RequestQueue queue = Volley.newRequestQueue(this);
        String host = app.activity.listeners.AppConfig.apiUrl;
        String url = host + "/authenticate";
        // POST request
        PasscodeRequest
                jsRequest = new PasscodeRequest (this, Request.Method.POST, url,
                new PasswordResponseListener(this, passcode), new PasscodeErrorListener(this), passcode);
        queue.add(jsRequest);
    }

    public void setupListeners(){

        // Set a click listener to submit
        this.submitButton.setOnClickListener(new PasscodeSubmitListener(this));

        // Set a click listener to cancel the activity
        this.cancelButton.setOnClickListener(new PasscodeCancelListener(this));
    }

    public static EditText getPasscodeField(PasscodeActivity activity){
        return activity.passcodeField;
    }

    public static Integer setAttempts(PasscodeActivity activity, Integer value){
        return activity.attempts = value;
    }

    public static Integer getAttempts(PasscodeActivity activity){
        return activity.attempts;
    }

    public static Tour getTour(PasscodeActivity activity){
        return activity.tour;
    }

    public final void finishWithResult(Boolean success, String passcode){
        // A null passcode becomes "", which MainActivity treats as nothing to load.
        if(passcode == null) passcode = "";

        // Get system service for the input manager
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // If the input manager is currently accepting text input hide the keyboard
        if (in.isAcceptingText()) {
            in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        Intent resultIntent = new Intent();
        // The caller needs the tour back to build the tour URL from its id together with the
        // passcode.
        resultIntent.putExtra("TOUR", this.tour);
        resultIntent.putExtra("PASSCODE", passcode);

        // Any result other than success is RESULT_CANCELED, which releases the click lock in
        // MainActivity.
        setResult(success ? RESULT_OK : RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * Static form of the method for callers that hold the activity.
     */
    public static void finishWithResult(PasscodeActivity activity, Boolean success, String passcode){
        activity.finishWithResult(success, passcode);
    }
}
