/*
 * Shows a terms-and-conditions web page during lead creation and, when the user agrees, opens the
 * OTP validation screen. Each newInstance overload fills the arguments bundle, and every later
 * step reads it, mostly the "user_type" key. onResume sends a Volley request whose parameters
 * depend on the user type, and the response arrives through EventBus in OnEvent, which loads the
 * returned URL into the WebView. EventBus registration happens in onStart and must exist before
 * the response arrives; it is removed in onStop or right after navigating away. A single progress
 * dialog runs from the request until the page finishes loading or an error is shown.
 */
package com.paytm.goldengate.main.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.TermsAndConditionGetModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Terms &amp; Condition of GoldenGate app
 */
public class CustomerTnCFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {
    /**
     * Empty map passed as the payload of each analytics event in onClick; nothing in this class
     * adds entries to it.
     */
    private Map<String, Object> mEventCapture = new HashMap<>();
    /**
     * Starts as an empty model in onActivityCreated and is replaced by each
     * TermsAndConditionGetModel received in OnEvent.
     */
    private TermsAndConditionGetModel mTncModel;
    /**
     * Null means no dialog exists. The show methods create one only while this is null, and
     * dismissProgressDialog resets it after dismissing, so at most one dialog is held at a time.
     */
    private Dialog mProgressDialog;
    private TextView mTermsConditions;
    private Button mAgreedBtn;
    private EventBus mEventBus;

    private LinearLayout mHelpLayout;
    private TextView mTvContact_no;
    /**
     * Comes from "json_string", which only the json/individual-id overload sets. For Individual or
     * kyc_tnc users, onClick uses it to choose which OTP fragment overload to call.
     */
    private String mJsonString;
    private WebView mWebView;
    /**
     * Read from the "BusinessProfileModel" argument, so it is null when the fragment was built by
     * an overload that does not store it.
     */
    public BusinessProfileModel businessProfileModel;

    /**
     * Defaults to "" so a non-null id always reaches the OTP fragment; only a non-empty
     * "solution_lead_id" argument replaces it.
     */
    private String mLeadId = "";

    public CustomerTnCFragment() {
    }

    /**
     * Minimal overload with no entityType, so for current_account or reseller users the request in
     * onResume and the OTP fragment get a null entity type.
     */
    public static CustomerTnCFragment newInstance(String mobile, String userType, String currentState, boolean isMobileUpdate) {
        CustomerTnCFragment customerTnCFragment = new CustomerTnCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobile);
        bundle.putString("user_type", userType);
        bundle.putString("state", currentState);
        bundle.putBoolean("isMobileUpgrade", isMobileUpdate);
        customerTnCFragment.setArguments(bundle);
        return customerTnCFragment;
    }

    /**
     * Adds the entity type and business profile, both used by the current_account and reseller
     * paths in onResume and onClick.
     */
    public static CustomerTnCFragment newInstance(String mobile, String userType, String currentState, boolean isMobileUpdate, String entityType, BusinessProfileModel businessProfileModel) {
        CustomerTnCFragment customerTnCFragment = new CustomerTnCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobile);
        bundle.putString("user_type", userType);
        bundle.putString("state", currentState);
        bundle.putString("entityType", entityType);
        bundle.putBoolean("isMobileUpgrade", isMobileUpdate);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        customerTnCFragment.setArguments(bundle);
        return customerTnCFragment;
    }

    /**
     * Same as the entity-type overload plus "custId"; no code in this class reads that key.
     */
    public static CustomerTnCFragment newInstance(String custId, String mobile, String userType, String currentState, boolean isMobileUpdate, String entityType, BusinessProfileModel businessProfileModel) {
        CustomerTnCFragment customerTnCFragment = new CustomerTnCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobile);
        bundle.putString("user_type", userType);
        bundle.putString("state", currentState);
        bundle.putString("custId", custId);
        bundle.putString("entityType", entityType);
        bundle.putBoolean("isMobileUpgrade", isMobileUpdate);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        customerTnCFragment.setArguments(bundle);
        return customerTnCFragment;
    }

    /**
     * Supplies "json_string" and "individual_id", which onClick forwards to the OTP fragment for
     * Individual or kyc_tnc users.
     */
    public static CustomerTnCFragment newInstance(String mobile, String userType, String currentState, boolean isMobileUpdate, String jsonString, String individualId) {
        CustomerTnCFragment customerTnCFragment = new CustomerTnCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobile);
        bundle.putString("user_type", userType);
        bundle.putString("state", currentState);
        bundle.putBoolean("isMobileUpgrade", isMobileUpdate);
        bundle.putString("json_string", jsonString);
        bundle.putString("individual_id", individualId);
        customerTnCFragment.setArguments(bundle);
        return customerTnCFragment;
    }

    /**
     * The only overload that sets "solution_lead_id", which becomes mLeadId.
     */
    public static CustomerTnCFragment newInstance(String custId, String mobile, String userType, String currentState, boolean isMobileUpdate, String entityType, BusinessProfileModel businessProfileModel, String solutionLeadId) {
        CustomerTnCFragment customerTnCFragment = new CustomerTnCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobile);
        bundle.putString("user_type", userType);
        bundle.putString("state", currentState);
        bundle.putString("custId", custId);
        bundle.putString("entityType", entityType);
        bundle.putBoolean("isMobileUpgrade", isMobileUpdate);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putString("solution_lead_id", solutionLeadId);
        customerTnCFragment.setArguments(bundle);
        return customerTnCFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.customer_tnc, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleWithUp(getString(R.string.verify_mobile_title));
        showActionBar();
        businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        // Only a non-empty id overrides the "" default.
        if (getArguments().getString("solution_lead_id") != null && !TextUtils.isEmpty(getArguments().getString("solution_lead_id"))) {
            mLeadId = getArguments().getString("solution_lead_id");
        }
        // Assigned here because onStart, which registers with this bus, runs after
        // onActivityCreated; a null bus would skip registration and OnEvent would never fire.
        mEventBus = EventBus.getDefault();
        mTncModel = new TermsAndConditionGetModel();
        if (getArguments() != null) {
            mJsonString = getArguments().getString("json_string");
        }
        Utils.pushDataToDataLayer(getActivity(), "lead-creation-tnc");
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        initUI();
    }

    private void initUI() {
        mTvContact_no = (TextView) getView().findViewById(R.id.header_contact_no);
        mTvContact_no.setOnClickListener(this);
        mWebView = (WebView) getView().findViewById(R.id.webView_term_condition);
        mHelpLayout = (LinearLayout) getView().findViewById(R.id.layout);
        mAgreedBtn = (Button) getView().findViewById((R.id.agreed_btn));
        mAgreedBtn.setOnClickListener(this);

        // The help contact row appears only for the Individual and kyc_tnc types, the same two
        // that request KYC terms in onResume.
        if (("Individual".equalsIgnoreCase(getArguments().getString("user_type")))
                || ("kyc_tnc").equalsIgnoreCase(getArguments().getString("user_type"))) {
            mHelpLayout.setVisibility(View.VISIBLE);
        } else {
            mHelpLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice, and onStart runs again each time the fragment restarts.
        if (mEventBus != null) {
            if (!mEventBus.isRegistered(this)) {
                mEventBus.register(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocaleHelper.setLocale(getActivity(), GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(getActivity()));
        Utils.hideKeyboard(getActivity());
        // Runs on every resume, so returning to this fragment from the back stack fetches the
        // terms again.
        if (Utils.isNetworkAvailable(getActivity())) {
            // Shown before the request is queued. OnEvent, onPause or onDetach dismisses it.
            showProgressDialog(getString(R.string.verifying_tnc));
            if (("Individual".equalsIgnoreCase(getArguments().getString("user_type")))
                    || ("kyc_tnc").equalsIgnoreCase(getArguments().getString("user_type"))) {

                // Individual and kyc_tnc users pass their own type, the entity "KYC", and a
                // solution type that Utils derives from those two values.
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getTermsAndConditionDataRequest(getContext(), getArguments().getString("user_type"), "KYC", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "KYC")));

            } else {
                if (("current_account".equalsIgnoreCase(getArguments().getString("user_type")))
                        || ("reseller").equalsIgnoreCase(getArguments().getString("user_type"))) {

                    // current_account and reseller users pass "Merchant", the entityType argument
                    // and the user type as the solution.
                    GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getTermsAndConditionDataRequest(getContext(), "Merchant", getArguments().getString("entityType"), getArguments().getString("user_type")));

                } else {

                    // Every other type, including a missing one, uses "INDIVIDUAL". For example,
                    // "p2p_merchant" sends ("Merchant", "INDIVIDUAL", "p2p_merchant").
                    GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getTermsAndConditionDataRequest(getContext(), "Merchant", "INDIVIDUAL", getArguments().getString("user_type")));

                }
            }

        } else {
            // When offline, no request is sent and no progress dialog is created; only the network
            // alert appears.
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();

        }
    }

    private void showProgressDialog(String showMsg) {
        // If a dialog already exists, this does nothing, so the existing dialog keeps its original
        // message.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, showMsg, true, false);

        }
    }

    private void showProgressDialog(boolean isOnCall) {
        if (mProgressDialog == null) {
            // Picks between the on-call and regular resend messages. Like the other overload, it
            // does nothing when a dialog already exists.
            if (isOnCall) {
                mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.resending_otp_on_call), true, false);
            } else {
                mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.resending_otp), true, false);
            }
        }
    }

    private void dismissProgressDialog() {
        // The reference is cleared only after a showing dialog is dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Called when View has been clicked
     *
     * @param v : Clicked view.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.agreed_btn:

                // The analytics event name depends on the user type. Types not listed here, such
                // as Individual, kyc_tnc or reseller, send no event.
                if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("reseller_tnc_next_clicked", mEventCapture, getActivity());
                } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("merchant_tnc_next_clicked", mEventCapture, getActivity());
                } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("p2p_100k_tnc_next_clicked", mEventCapture, getActivity());
                } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("bca_tnc_next_clicked", mEventCapture, getActivity());
                } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("banking_outlet_tnc_next_clicked", mEventCapture, getActivity());
                } else if (("current_account").equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("current_account_tnc_proceed_clicked", mEventCapture, getActivity());
                }

                // current_account and reseller users go to the OTP overload that carries the
                // entity type, business profile and mLeadId.
                if (("current_account").equalsIgnoreCase(getArguments().getString("user_type"))
                        || ("reseller").equalsIgnoreCase(getArguments().getString("user_type"))) {
                    ValidateOtpMobileFragment validateOtpMobileFragment = ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("state"), getArguments().getString("user_type"), true, getArguments().getString("entityType"), businessProfileModel, mLeadId);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Adding to the back stack lets Back return here. commitAllowingStateLoss
                    // avoids an exception if the activity state has already been saved.
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.frame_root_container, validateOtpMobileFragment).commitAllowingStateLoss();
                    // Unregistering right away means later responses no longer reach this
                    // fragment. onStop checks isRegistered, so it does not unregister a second
                    // time.
                    if (mEventBus != null) {
                        mEventBus.unregister(this);
                    }
                } else {
                    // Individual users with a JSON string get the overload that carries that
                    // string and "individual_id".
                    if (("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) && mJsonString != null) {
                        ValidateOtpMobileFragment validateOtpMobileFragment = ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("state"), getArguments().getString("user_type"), true, mJsonString, getArguments().getString("individual_id"));
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.frame_root_container, validateOtpMobileFragment).commitAllowingStateLoss();
                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }
                    } else if ("kyc_tnc".equalsIgnoreCase(getArguments().getString("user_type")) && mJsonString != null) {
                        ValidateOtpMobileFragment validateOtpMobileFragment = ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("state"), getArguments().getString("user_type"), true, mJsonString, getArguments().getString("individual_id"));
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.frame_root_container, validateOtpMobileFragment).commitAllowingStateLoss();
                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }
                    } else {
                        // Reached by every other type, and also by Individual or kyc_tnc users
                        // without a JSON string, which use the four-argument overload.
                        ValidateOtpMobileFragment validateOtpMobileFragment = ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("state"), getArguments().getString("user_type"), true);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.frame_root_container, validateOtpMobileFragment).commitAllowingStateLoss();
                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }
                    }
                }
                break;

            case R.id.header_contact_no:
                // Tapping the contact number opens the dialer instead of sending a navigation or
                // analytics event.
                openDialer();
                break;
        }
    }

    /**
     * This method will be called when fragment will be paused
     */
    @Override
    public void onPause() {
        // Dismissing here keeps the dialog from outliving the visible fragment; the next onResume
        // creates a new one along with a new request.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Runs the dismissal again here as well, for the point where the fragment leaves its
        // activity.
        dismissProgressDialog();
        super.onDetach();
    }

    /**
     * Called when fragment has been stopped
     */
    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        dismissProgressDialog();
        // The guard is needed because onClick or openNextFragment may already have unregistered
        // this subscriber.
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
        super.onStop();
    }

    private void openNextFragment() {
        // Returns to NavigationMainActivity with "tab_position" 1. CLEAR_TOP removes the
        // activities above an existing instance of it.
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.putExtra("tab_position", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Event Bus method which will be fired when response will be receive.
     *
     * @param dataModel response model which will be send by post back {@link org.greenrobot.eventbus.EventBus}
     */
    @Subscribe
    public void OnEvent(IDataModel dataModel) {
        // Receives every IDataModel posted on the bus. Any other model type is ignored.
        if (dataModel != null) {
            if (dataModel instanceof TermsAndConditionGetModel) {
                mTncModel = (TermsAndConditionGetModel) dataModel;
                // The page loads only with no Volley error, HTTP 200, a body status of "200", a
                // non-empty URL and isSuccess. Every other outcome closes the dialog and shows an
                // error.
                if (mTncModel.volleyError == null) {
                    if (mTncModel.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        if (mTncModel.getStatusCode() != null && mTncModel.getStatusCode().equalsIgnoreCase("200") && !TextUtils.isEmpty(mTncModel.getUrl()) && mTncModel.isSuccess()) {
                            // Connectivity is checked again at load time. If it is gone, the alert
                            // is shown only while attached, since getString needs a context.
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // JavaScript is enabled, zoom controls are hidden, and only
                                // vertical scrolling and a single-column layout are used for the
                                // terms page.
                                mWebView.getSettings().setJavaScriptEnabled(true);
                                mWebView.getSettings().setBuiltInZoomControls(false);
                                mWebView.getSettings().setDisplayZoomControls(false);
                                mWebView.setVerticalScrollBarEnabled(true);
                                mWebView.setHorizontalScrollBarEnabled(false);
                                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                mWebView.loadUrl(mTncModel.getUrl());
                                mWebView.setWebChromeClient(new WebChromeClient() {
                                    @Override
                                    public void onProgressChanged(WebView view, int progress) {
                                        if (progress == 100) {
                                            dismissProgressDialog();
                                        } else {
                                            // isAdded prevents calling getResources on a detached
                                            // fragment, which would throw.
                                            if (isAdded()) {
                                                showProgressDialog(getResources().getString(R.string.verifying_tnc));
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (isAdded()) {
                                    dismissProgressDialog();
                                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                                    CustomDialog.disableDialog();
                                }
                            }
                        } else {
                            showTncError();
                        }
                        // Runs after both the load branch and the showTncError branch. After
                        // showTncError it does nothing, because the dialog is already gone.
                        dismissProgressDialog();
                    } else {
                        showTncError();
                    }
                } else {
                    showTncError();
                }
            }
        }
    }

    private void showTncError() {
        // Dismissed before any alert, even when the fragment is detached and no alert can be
        // shown.
        dismissProgressDialog();
        if (isAdded()) {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    @Override
    public void swipeRefresh() {
        // A swipe refresh does not reload the terms; it only closes the dialog and shows the
        // default error.
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    private void openDialer() {
        // ACTION_DIAL only fills in the number from the string resource; the user still has to
        // place the call.
        Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
        dialerIntent.setData(Uri.parse("tel:" + getString(R.string.agent_tnc_contact_no)));
        startActivity(dialerIntent);
    }
}
