/*
 * Displays a web page in a WebView and wires its loading state to a progress bar through
 * showLoading, which another screen reuses. onCreate then takes one of three paths: it restores
 * the saved WebView state, loads the faqUrl extra, or finishes at once when neither exists.
 * onSaveInstanceState stores the WebView state that this restore path reads, so a recreated screen
 * keeps its pages.
 */
package com.paytm.goldengate.main.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.LocaleHelper;

/**
 * Shows the help and FAQ page whose URL comes in the "faqUrl" extra; the optional "title" extra
 * is the action bar title. Links open inside the page, and back goes back through its history.
 */
public class HelpAndFAQActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.onCreate(this);
        setContentView(R.layout.activity_web_page);

        String title = getIntent().getStringExtra("title");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A missing or empty title extra falls back to the help and FAQ string.
            getSupportActionBar().setTitle(!TextUtils.isEmpty(title) ? title : getString(R.string.nav_help_faq));
        }

        mWebView = findViewById(R.id.web_page_view);
        // The clients are installed before any load, so even the first page start and progress are
        // shown.
        showLoading(mWebView, (ProgressBar) findViewById(R.id.web_page_progress));
        // Lets the page's scripts use web storage.
        mWebView.getSettings().setDomStorageEnabled(true);

        String url = getIntent().getStringExtra("faqUrl");
        // Saved state wins over the extra, so a recreated screen keeps the page and history the
        // agent reached instead of starting over at faqUrl.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            // With nothing to restore and no URL, the screen closes rather than showing an empty
            // page.
            finish();
        }
    }

    /**
     * Runs the page's JavaScript and shows its loading in the progress bar; the new-agent terms
     * screen shows its page the same way.
     */
    public static void showLoading(WebView webView, final ProgressBar progressBar) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Because a WebViewClient is set, followed links load in this WebView instead of leaving
        // the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar reappears for each navigation, not only the first load.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On the first page there is no history, so back leaves the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
