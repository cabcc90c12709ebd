/*
 * Loads the terms page named in the launching intent into a WebView and keeps the accept button
 * off until a page has finished loading with a version present. A tap checks the network, disables
 * the button and shows a progress dialog that cannot be cancelled, then queues the acceptance for
 * mTncVersion with this activity as both listeners. The answer comes back to onResponse or
 * onErrorResponse, which close the dialog and turn the button back on. The screen finishes only on
 * a clean 200 answer; any other answer shows an alert. mTncVersion is written by showTerms and
 * read by the page callback and the send, so whichever intent arrived last decides what is sent.
 */
package com.paytm.goldengate.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.AgentTncModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

/**
 * Opened by PaytmServerRequest when a response says the agent has not accepted the current
 * terms (agentTncStatus false), with the extras "agentTncUrl" and "agentTncVersion". It shows the
 * terms and sends the acceptance of that version
 * (RequestCreator.agentTncAcceptRequest(context, version), answered with AgentTncModel). It
 * closes only after the server confirmed the acceptance; leaving with back closes the app, so
 * it cannot be used without accepting.
 */
public class TermAndConditionsActivity extends AppCompatActivity implements Response.Listener<IDataModel>, Response.ErrorListener {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private Button mAcceptButton;
    private ProgressDialog mProgressDialog;
    private String mTncVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.onCreate(this);
        setContentView(R.layout.activity_term_and_conditions);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.terms_and_conditions_title);
        }

        mProgressBar = findViewById(R.id.tnc_progress);
        mAcceptButton = findViewById(R.id.tnc_accept_button);
        mWebView = findViewById(R.id.tnc_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every load, including one started by onNewIntent.
                mProgressBar.setVisibility(View.GONE);
                // Accepting is possible once the terms have been shown.
                mAcceptButton.setEnabled(!TextUtils.isEmpty(mTncVersion));
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, so it feeds the bar directly.
                mProgressBar.setProgress(newProgress);
            }
        });
        mAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAcceptance();
            }
        });
        showTerms(getIntent());
    }

    /**
     * Another response asked for the terms while this screen is open (singleTop): the newest
     * URL and version are shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later calls to getIntent, for example after the activity is recreated, then see the
        // newest extras instead of the first ones.
        setIntent(intent);
        showTerms(intent);
    }

    private void showTerms(Intent intent) {
        String url = intent.getStringExtra("agentTncUrl");
        // The version is replaced even if the new extra is missing. A missing version keeps the
        // button off when the page finishes.
        mTncVersion = intent.getStringExtra("agentTncVersion");
        // The button stays off until the new page has finished loading, so the agent cannot accept
        // terms that are not yet shown.
        mAcceptButton.setEnabled(false);
        if (!TextUtils.isEmpty(url)) {
            mProgressBar.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        } else {
            // With no URL nothing loads and onPageFinished never enables the button. The only way
            // out is back, which closes the app.
            CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    private void sendAcceptance() {
        // The button is still on here, so the agent can tap again once the device is back online.
        if (!Utils.isNetworkAvailable(this)) {
            CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
            return;
        }
        // The disabled button and the non-cancellable dialog together stop a second send while
        // this one is in flight.
        mAcceptButton.setEnabled(false);
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), true, false);
        GoldenGateVolley.getRequestQueue(this).add(GGServerRequest.from(this,
                RequestCreator.getInstance().agentTncAcceptRequest(this, mTncVersion), this, this));
    }

    private void dismissProgressDialog() {
        // The null check plus resetting the field make repeated calls harmless, for example
        // onDestroy after a response has already closed the dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    @Override
    public void onResponse(IDataModel response) {
        dismissProgressDialog();
        // The button is turned back on before the answer is checked, so any failure below can be
        // retried with another tap.
        mAcceptButton.setEnabled(true);
        if (response instanceof AgentTncModel) {
            AgentTncModel model = (AgentTncModel) response;
            // All three conditions must hold. For example, a 200 answer that carries an error code
            // counts as a failure and shows its status message.
            if (model.volleyError == null && model.httpStatusCode == 200 && TextUtils.isEmpty(model.getErrorCode())) {
                finish();
                return;
            }
            if (!TextUtils.isEmpty(model.getStatusMessage())) {
                CustomDialog.showAlert(this, getString(R.string.error), model.getStatusMessage());
                CustomDialog.disableDialog();
                return;
            }
        }
        // Reached for an answer of another model type, or for a failed AgentTncModel that has no
        // status message.
        CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgressDialog();
        mAcceptButton.setEnabled(true);
        CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    @Override
    public void onBackPressed() {
        // The terms must be accepted before the app can be used.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing if the screen goes away while the request is running.
        dismissProgressDialog();
        // Runs before super.onDestroy so the WebView is torn down while the activity is still
        // alive.
        mWebView.destroy();
        super.onDestroy();
    }
}
