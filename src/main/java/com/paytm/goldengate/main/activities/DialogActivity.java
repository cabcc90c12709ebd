/*
 * Shows a message dialog about completing KYC, with a button that opens the KYC link from the
 * starting intent and a close icon. The message, link and isLoginFragment flag are read from
 * intent extras before initUI runs, because initUI puts the message on screen. The flag decides
 * what the button does. It either only logs an event and opens the link, or it also clears stored
 * preferences and returns to LoginActivity first.
 */
package com.paytm.goldengate.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

public class DialogActivity extends Activity  {
    LinearLayout rootLayout;
    TextView messageText;
    Button placeKycRequestButton;
    ImageView closeIcon;
    String message;
    String kycUrl;
    boolean isLoginFragment;
    Map<String, Object> eventCapture=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        message          = getIntent().getStringExtra("message");
        kycUrl           = getIntent().getStringExtra("kycUrl");
        isLoginFragment  = getIntent().getBooleanExtra("isLoginFragment", false);

        try {
            // Makes the window as wide as the screen, with its height fitted to the content. If
            // this fails, the error is printed and the window keeps its default size.
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initUI();

        Utils.pushDataToDataLayer(this,"complete-kyc-popup");


        placeKycRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the login flow, the button only records the click and opens the link;
                // eventCapture is sent as an empty map.
                if(isLoginFragment){
                    Utils.sendCustomEventWithMap("self_signup_agent_complete_kyc_link_clicked",eventCapture,DialogActivity.this);
                    finish();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(kycUrl));
                    startActivity(intent);
                }else {
                    finish();
                    // Otherwise, preferences are cleared and LoginActivity is started with
                    // CLEAR_TOP before the link's view intent. This makes the link the last
                    // launch, after the login screen.
                    GoldenGateSharedPrefs.INSTANCE.clearAll(DialogActivity.this);
                    Intent intent = new Intent(DialogActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    CustomDialog.disableDialog();
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(kycUrl));
                    startActivity(intent1);
                }

            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initUI() {
        rootLayout          = (LinearLayout)findViewById(R.id.llRoot);
        messageText         = (TextView)findViewById(R.id.tvMessage);
        placeKycRequestButton = (Button)findViewById(R.id.button_place_kyc_request);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        messageText.setText(message);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language each time the dialog resumes.
        LocaleHelper.setLocale(this,GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
