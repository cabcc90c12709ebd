/*
 * Runs a new-agent sign-up screen that shows a web page in an embedded WebView, lets the user open
 * a terms page, and, once the terms box is ticked, checks the agent's permissions before moving to
 * the main screen. On creation it requests a beneficiary URL; tapping the terms link requests a
 * terms URL; the proceed button requests ACL permissions using the stored login token. OnEvent
 * receives IDataModel objects from the EventBus and picks a branch by their runtime type, so the
 * activity stays registered from onStart until onDestroy. Each request opens the shared progress
 * dialog, and the matching handler or the WebView's page-finished callback closes it. A
 * permissions response of 200 that lists permissions copies server settings into shared
 * preferences and replaces the task with NavigationMainActivity.
 */
package com.paytm.goldengate.auth.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.ACLModel;
import com.paytm.goldengate.network.models.FetchBenificiarySignUpModel;
import com.paytm.goldengate.network.models.TermsAndConditionDetailsNewSignUpModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewAgentSignUpActivity extends AppCompatActivity implements ISwipeRefreshInterface {

    /**
     * Default bus, fetched once in onCreate; onStart and onDestroy skip registration work while it
     * is null.
     */
    private EventBus mEventBus;
    private Button mBtnProceed;
    /**
     * Holds the dialog from the latest showProgressDialog call; each call replaces the reference,
     * and dismissProgressDialog acts only on that one.
     */
    private ProgressDialog mProgressDialog;
    TextView termsTextView;
    CheckBox termsCheckBox;
    public WebView wv;
    /**
     * Sent as the parameter map of the proceed-click analytics event; nothing in this class puts
     * entries into it.
     */
    Map<String, Object> eventParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_agent_sign_up);

        getSupportActionBar().hide();

        if (null == mEventBus) {
            mEventBus = EventBus.getDefault();
        }

        // Must run before the listener is attached because it assigns mBtnProceed; it also starts
        // the beneficiary request.
        initUI();

        mBtnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeding needs the terms box ticked; otherwise only a toast is shown and no
                // request is made.
                if (termsCheckBox.isChecked()) {
                    try {
                        Utils.sendCustomEventWithMap("self_signup_agent_become_paytm_partner_clicked", eventParams, NewAgentSignUpActivity.this);
                        // The declared Exception is caught below and only logged, so a failure
                        // here shows the user no alert.
                        requestCheckACLPermissions(GoldenGateSharedPrefs.INSTANCE.getLoginToken(NewAgentSignUpActivity.this));
                    } catch (Exception e) {
                        Log.e("exception in agentSignUP", e.toString());
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.aadhar_terms_checkerror), Toast.LENGTH_LONG).show();
                }
            }
        });
        Utils.pushDataToDataLayer(NewAgentSignUpActivity.this, "become-paytm-partner");
    }

    /**
     * Finds the views, builds the clickable terms text and starts the beneficiary fetch; any
     * exception on this path finishes the activity.
     */
    private void initUI() {

        try {
            mBtnProceed = (Button) findViewById(R.id.button_proceed);
            termsCheckBox = (CheckBox) findViewById(R.id.chkBoxTnc);
            wv = (WebView) findViewById(R.id.webView_become_partner);

            termsTextView = (TextView) findViewById(R.id.tvTnc);
            makeSpnableString();
            requestForFetchBenificiary();

        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Returning false leaves every other menu item unconsumed.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so the isRegistered check lets onStart
        // run again after a stop without failing.
        if (null != mEventBus && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language on every resume, so a language change made on another
        // screen shows here on return.
        LocaleHelper.setLocale(this, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {

        // Unregistering here rather than in onStop means responses that arrive while the activity
        // is stopped are still handled.
        if (null != mEventBus) {
            mEventBus.unregister(this);
        }
        // Closing the dialog before the activity is destroyed keeps its window from leaking.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Subscribe
    public void OnEvent(IDataModel response) {
        if (response != null) {
            // Beneficiary response: a non-empty URL is loaded into the WebView, and an empty URL
            // or a Volley error shows the generic alert.
            if (response instanceof FetchBenificiarySignUpModel) {
                dismissProgressDialog();
                FetchBenificiarySignUpModel fetchBenificiarySignUpModel = (FetchBenificiarySignUpModel) response;
                if (fetchBenificiarySignUpModel.volleyError == null) {
                    dismissProgressDialog();
                    // showContent opens the progress dialog again, and TncWebViewClient closes it
                    // when the page finishes.
                    if (!TextUtils.isEmpty(fetchBenificiarySignUpModel.getUrl())) {
                        showContent(fetchBenificiarySignUpModel.getUrl());
                    } else {
                        CustomDialog.showAlert(this, getString(R.string.error),
                                getString(R.string.default_error));
                        dismissProgressDialog();
                    }

                } else {
                    CustomDialog.showAlert(this, getString(R.string.error),
                            getString(R.string.default_error));
                    dismissProgressDialog();
                }
            } else if (response instanceof TermsAndConditionDetailsNewSignUpModel) {
                TermsAndConditionDetailsNewSignUpModel tncModel = (TermsAndConditionDetailsNewSignUpModel) response;
                // Re-enables the terms text that the span's click disabled, whatever the response
                // holds, so the link can be tapped again.
                termsTextView.setClickable(true);
                if (tncModel.volleyError == null) {
                    if (!TextUtils.isEmpty(tncModel.getUrl())) {
                        dismissProgressDialog();
                        Intent intent = new Intent(this, NewAgentSignUpTnCActivity.class);
                        // The terms screen reads the address under the key "url".
                        intent.putExtra("url", tncModel.getUrl());
                        startActivity(intent);
                    } else {
                        CustomDialog.showAlert(this, getString(R.string.error),
                                getString(R.string.default_error));
                        dismissProgressDialog();
                    }
                } else {
                    CustomDialog.showAlert(this, getString(R.string.error),
                            getString(R.string.default_error));
                    dismissProgressDialog();
                }


            } else if (response instanceof ACLModel) {
                dismissProgressDialog();
                ACLModel aclModel = (ACLModel) response;
                // Outcomes by status: 200 with permissions stores settings and navigates; 200
                // without permissions shows an alert only when there is a message and the KYC
                // status is true; 500 shows the server message or the generic one; 204 only closes
                // the dialog; any other status shows the generic alert.
                if (aclModel.volleyError == null) {

                    if (aclModel.httpStatusCode == 200) {

                        if (aclModel.getPermissions() != null && aclModel.getPermissions().size() > 0) {

                            // Each optional key is copied only if present and its string is
                            // non-empty, so for example an absent "paytmLabUrl" leaves any earlier
                            // stored value unchanged.
                            if (aclModel.getAdditionalData().containsKey("paymentsHelpline") && !TextUtils.isEmpty(aclModel.getAdditionalData().get("paymentsHelpline").toString())) {
                                GoldenGateSharedPrefs.INSTANCE.storePaymentHelpLineNumber(this, aclModel.getAdditionalData().get("paymentsHelpline").toString());
                            }
                            if (aclModel.getAdditionalData().containsKey("locationServiceDuration") && !TextUtils.isEmpty(aclModel.getAdditionalData().get("locationServiceDuration").toString())) {
                                GoldenGateSharedPrefs.INSTANCE.storeLocationServiceDuration(this, aclModel.getAdditionalData().get("locationServiceDuration").toString());
                            }
                            if (aclModel.getAdditionalData().containsKey("locationServiceUrl") && !TextUtils.isEmpty(aclModel.getAdditionalData().get("locationServiceUrl").toString())) {
                                GoldenGateSharedPrefs.INSTANCE.storeLocationServiceUrl(this, aclModel.getAdditionalData().get("locationServiceUrl").toString());
                            }

                            if(aclModel.getAdditionalData().containsKey("paytmLabUrl") && !TextUtils.isEmpty(aclModel.getAdditionalData().get("paytmLabUrl").toString())){
                                GoldenGateSharedPrefs.INSTANCE.storepaytmLabUrl(this, aclModel.getAdditionalData().get("paytmLabUrl").toString());
                            }
                            if (aclModel.getAdditionalData().containsKey("ggDiyUser") && !TextUtils.isEmpty(aclModel.getAdditionalData().get("ggDiyUser").toString())){
                                GoldenGateSharedPrefs.INSTANCE.isggDiyUser(this, aclModel.getAdditionalData().get("ggDiyUser").toString());
                            }
                            if (aclModel.getAdditionalData().containsKey("imageEncryptionEnabled") && !TextUtils.isEmpty(aclModel.getAdditionalData().get("imageEncryptionEnabled").toString())){
                                GoldenGateSharedPrefs.INSTANCE.storeImageEncryption(this, aclModel.getAdditionalData().get("imageEncryptionEnabled").toString());
                            }
                            // Stored whenever the key exists; parseBoolean gives true only for
                            // "true" in any case, so a value of "1" or "" stores false.
                            if (aclModel.getAdditionalData().containsKey("ekycEnabled")) {
                                GoldenGateSharedPrefs.INSTANCE.setBiometricKycPermission(this,Boolean.parseBoolean(aclModel.getAdditionalData().get("ekycEnabled").toString()));
                            }

                            // These two flags are written as false on every successful path,
                            // whatever the response contains.
                            GoldenGateSharedPrefs.INSTANCE.setDiyAgent(this, false);
                            GoldenGateSharedPrefs.INSTANCE.storePermissons(this, aclModel.getPermissions());
                            GoldenGateSharedPrefs.INSTANCE.setValidateOtp(this, aclModel.isValidateOtpStep());
                            GoldenGateSharedPrefs.INSTANCE.setLocaltionServiceEnable(this, aclModel.isLocaltionServiceEnable());
                            dismissProgressDialog();
                            GoldenGateSharedPrefs.INSTANCE.setDiyAgentSignupComplete(this, false);
                            Intent intent = new Intent(this, NavigationMainActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the
                            // main screen cannot return to sign-up.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        } else {
                            // Without a message, or with the KYC status false, this branch shows
                            // nothing and the user stays on the screen.
                            if (!TextUtils.isEmpty(aclModel.getMessage()) && aclModel.isAgentKycStatus()) {
                                dismissProgressDialog();
                                CustomDialog.showAlert(this, getString(R.string.error),
                                        aclModel.getMessage());
                                CustomDialog.disableDialog();

                            }

                        }

                    } else if (aclModel.httpStatusCode == 500) {
                        if (!TextUtils.isEmpty(aclModel.getMessage())) {
                            dismissProgressDialog();
                            CustomDialog.showAlert(this, getString(R.string.error), aclModel.getMessage());
                        } else {
                            dismissProgressDialog();
                            CustomDialog.showAlert(this, getString(R.string.error),
                                    getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    } else if (aclModel.httpStatusCode != 204) {
                        dismissProgressDialog();
                        CustomDialog.showAlert(this, getString(R.string.error),
                                getString(R.string.default_error));
                        CustomDialog.disableDialog();

                    }
                } else {
                    // Any Volley error on the permissions call gets the generic alert, whatever
                    // the status.
                    dismissProgressDialog();
                    CustomDialog.showAlert(this, getString(R.string.error),
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();

                }
            }
        } else {
            // A null event gets the same generic alert as a failed request.
            dismissProgressDialog();
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Indeterminate and not cancelable, so Back cannot close it; only dismissProgressDialog does.
     */
    private void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(this,
                null,
                getString(R.string.please_wait), true, false);
    }

    private void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A refresh request does not retry anything; it only closes the dialog and shows the generic
     * error.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(this, getString(R.string.error),
                getString(R.string.default_error));
        CustomDialog.disableDialog();

    }

    private void makeSpnableString() {
        String term = getString(R.string.new_agent_signup_tnc);
        SpannableString spn = new SpannableString(term);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Marks the text not clickable until the terms response handler sets it back.
                termsTextView.setClickable(false);
                requestForFetchTnc();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the span's link colour but drops the underline.
                ds.setUnderlineText(false);
            }
        };
        spn.setSpan(clickableSpan, term.indexOf("Terms"), term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsTextView.setText(spn);
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Without a network it shows an alert and opens no dialog, so the screen stays as it was.
     */
    private void requestCheckACLPermissions(String loginToken) throws Exception {
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog();
            RequestQueue queue = GoldenGateVolley.getRequestQueue(this);
            queue.add(RequestCreator.getInstance().checkACLPermissions(this, loginToken, true));
        } else {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.network_error));
        }
    }

    /**
     * Same shape as the other request methods: check the network, open the dialog, queue the
     * request; the response arrives in OnEvent.
     */
    private void requestForFetchTnc() {
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog();
            RequestQueue requestQueue = GoldenGateVolley.getRequestQueue(this);
            requestQueue.add(RequestCreator.getInstance().getTermsAndConditionDetailsForNewSignUp(this));

        } else {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.network_error));
        }
    }

    /**
     * Called from initUI during onCreate; the matching OnEvent branch loads the returned URL into
     * the WebView.
     */
    private void requestForFetchBenificiary() {
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog();
            RequestQueue requestQueue = GoldenGateVolley.getRequestQueue(this);
            requestQueue.add(RequestCreator.getInstance().fetchBenificiaryForNewSignUpAgentRequest(this,"paytmPartner"));

        } else {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.network_error));
        }

    }

    /**
     * Keeps every link inside the embedded WebView by loading it there and returning true, and
     * closes the progress dialog once a page finishes loading.
     */
    private class TncWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // A finishing activity is skipped so its dialog is not touched after teardown has
            // begun.
            if (NewAgentSignUpActivity.this.isFinishing()) {
                return;
            }
            dismissProgressDialog();
        }
    }

    private void showContent(String url) {

        // The URL is checked again here even though the beneficiary handler already checked it.
        if (Utils.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(url)) {
                showProgressDialog();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat and newer the WebView draws with a software layer.
                    wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setBuiltInZoomControls(false);
                wv.getSettings().setDisplayZoomControls(false);
                wv.setVerticalScrollBarEnabled(true);
                wv.setHorizontalScrollBarEnabled(true);
                // The client is set before loadUrl so that the first page's finish closes the
                // dialog and redirects stay in this view.
                wv.setWebViewClient(new TncWebViewClient());
                wv.loadUrl(url);
            } else {
                CustomDialog.showAlert(this, getString(R.string.error),
                        getString(R.string.default_error));
            }
        } else {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.network_error));
        }
    }
}
