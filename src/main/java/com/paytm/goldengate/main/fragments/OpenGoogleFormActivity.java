/*
 * Shows a web form inside a WebView, under an action bar titled by TITLE with an up arrow and a
 * small elevation. onCreate sets the content view, looks up the WebView and loads the fixed URL;
 * the remaining overrides only call through to the superclass or do nothing.
 */
package com.paytm.goldengate.main.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.paytm.goldengate.R;

public class OpenGoogleFormActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mWebView;
    private final String URL = "https://docs.google.com/forms/d/e/FORM_ID/viewform";
    private final String TITLE = "Google Form";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opengoogleform);
        getSupportActionBar().setTitle(TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(2);

        initViews();
        // initViews must run first, because mWebView stays null until it has been looked up.
        mWebView.loadUrl(URL);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        mWebView = (WebView) findViewById(R.id.open_google_form_wv);
    }

    @Override
    public void onClick(View v) {

    }
}
