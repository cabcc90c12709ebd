/*
 * Loads a terms page into a WebView, with a progress indicator wired up by
 * HelpAndFAQActivity.showLoading. The screen closes itself when no URL arrives, closes on the
 * action bar's up arrow, and destroys the WebView when the screen is destroyed.
 */
package com.paytm.goldengate.auth.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.HelpAndFAQActivity;
import com.paytm.goldengate.utilities.LocaleHelper;

/**
 * Shows the terms of the new-agent sign-up, whose URL NewAgentSignUpActivity passes in the "url"
 * extra. Reading only: the terms are agreed to with the check box on the sign-up screen.
 */
public class NewAgentSignUpTnCActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView, so the inflated layout and the action bar
        // title use the saved language.
        LocaleHelper.onCreate(this);
        setContentView(R.layout.activity_web_page);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.terms_and_conditions_title);
        }

        mWebView = findViewById(R.id.web_page_view);
        // The loading indicator is hooked up before loadUrl, so it can follow the page from its
        // first load.
        HelpAndFAQActivity.showLoading(mWebView, (ProgressBar) findViewById(R.id.web_page_progress));

        String url = getIntent().getStringExtra("url");
        // A missing or empty "url" extra has nothing to show, so the screen closes at once; the
        // return keeps loadUrl from running on it.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like Back and returns to the screen that opened
        // this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its page and rendering resources; this is done before
        // super.onDestroy.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
