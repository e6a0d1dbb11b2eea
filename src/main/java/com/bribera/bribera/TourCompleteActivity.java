/*
 * Shows the end-of-tour message. onCreate starts from a built-in congratulation text and replaces
 * it with the "MESSAGE" intent extra when that is a non-blank string; bindViews then renders it
 * with links and wires the close button.
 */
package com.bribera.bribera;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import app.activity.listeners.BaseActivity;
import app.activity.listeners.TourCompleteCloseListener;
import app.util.WebUtils;

import com.bribera.LakeHartwell.R;

public class TourCompleteActivity extends BaseActivity {

    public String message;

    public TextView messageView;

    public Button closeButton;

    /**
     * Requires message to be set first; onCreate assigns it before calling this.
     */
    public void bindViews() {
        TextView tourCompleteTitleView = (TextView) findViewById(R.id.tour_complete_textViewTitle);

        messageView = (TextView) findViewById(R.id.tour_complete_textViewMessage);
        closeButton = (Button) findViewById(R.id.tour_complete_buttonClose);

        String content = message;

        // Linkify.ALL marks links such as web URLs, email addresses and phone numbers. If the
        // conversion or setLinkedHtml throws, the plain text is shown instead and the error is
        // logged.
        try {
            SpannableString linkifiedContent = new SpannableString(content);
            Linkify.addLinks(linkifiedContent, Linkify.ALL);

            String htmlContent = Html.toHtml(linkifiedContent);
            WebUtils.setLinkedHtml(this, messageView, htmlContent);
        } catch (Exception e) {
            messageView.setText(content);
            Log.e("TourCompleteActivity", e.getMessage());
        }

        setupCloseButton();
    }

    public void setupCloseButton() {
        closeButton.setOnClickListener(new TourCompleteCloseListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout for this activity
        setContentView(R.layout.tour_complete);

        message = "Congratulations, you just finished the tour! We hope you enjoyed your time, discovered some new places, and learned a few new things. \r\n" +
                "\r\n" +
                "- The Wayfarer Team";

        try {
            // A missing extra gives null and trim then throws, which the empty catch absorbs. So
            // the default message stays when the extra is absent, blank or not a String.
            String incomingMessage = (String) getIntent().getSerializableExtra("MESSAGE");
            if (!incomingMessage.trim().isEmpty()) {
                message = incomingMessage;
            }
        } catch (Exception e) {

        }

        bindViews();
    }
}
