/*
 * Collects a customer's mobile number, checks it is exactly ten characters and passes
 * Utils.isValidMobile, then asks the server to send an OTP, choosing request parameters from the
 * "user_type" argument and an optional "individualSolutionType" argument. Replies arrive over
 * EventBus in OnEvent, which dispatches on the reply model's class. An OTP-send reply leads to an
 * OTP screen or a terms screen, or straight to validation when the server allows skipping the OTP.
 * For company onboarding, a validation reply triggers a business-list fetch, and that reply picks
 * the company profile or PAN screen. The bus is registered in onStart and unregistered before each
 * navigation and in onDestroy, so replies are handled only while this screen is in front.
 */
package com.paytm.goldengate.main.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.AllBusinessListModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.ValidateUserOtpModel;
import com.paytm.goldengate.onBoardMerchant.fragments.CompanyOnboardingProfileFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.PANFragment;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StartNewMobileFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {
    private TextInputLayout mFloatMerchantMobile;
    private EditText mETMerchantMobile;
    private Button mFlatBtnProceed;
    private TextView mTvHeader;
    private RadioGroup mRGCustomerType;
    /**
     * Customer id from the company-onboarding validation reply, kept so the later business-list
     * reply can pass it on to the next screen.
     */
    private String mCustomerId;
    private RoboTextView mTvScanQrCode;
    private ProgressDialog mProgressDialog;
    private EventBus mEventBus;
    private String mUserType;
    private String mIndividualSolutionType;
    /**
     * Set together with mCustomerId from the validation reply and handed to PANFragment when the
     * customer has no businesses.
     */
    private boolean kycDone;
    /**
     * Sent with every analytics event in onClick; this class never adds entries to it.
     */
    Map<String, Object> eventParams = new HashMap<>();
    private TextView mTvUsername;
    /**
     * Start as empty strings, so the profile screen receives "" when the first business has no
     * lead id or KYB id.
     */
    private String leadId = "";
    private String kybLeadId = "";

    /**
     * Stores only "user_type"; "individualSolutionType" is read in initViews if a caller has added
     * it to the same arguments bundle.
     */
    public static StartNewMobileFragment newInstance(String userType) {
        StartNewMobileFragment startNewMobileFragment = new StartNewMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        startNewMobileFragment.setArguments(bundle);
        return startNewMobileFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_mobilenumber, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resize mode keeps the input and the proceed button above the soft keyboard that onResume
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleWithUp("");
        showActionBar();
        mEventBus = EventBus.getDefault();
        Utils.pushDataToDataLayer(getActivity(), "lead-creation-mobile-number");
        initViews();
    }

    /**
     * Reads the arguments first, because both the header text and the scan-link visibility depend
     * on the user type and the solution type.
     */
    private void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserType = bundle.getString("user_type");
            mIndividualSolutionType = bundle.getString("individualSolutionType");
        }
        mFloatMerchantMobile = getView().findViewById(R.id.float_edit_mobile_number);
        mETMerchantMobile = getView().findViewById(R.id.fragment_kyc_et_mobile_number);
        mFlatBtnProceed = getView().findViewById(R.id.fragment_mobile_number_proceed_button_new);
        mTvHeader = getView().findViewById(R.id.kyc_heading);
        // Order matters: an Individual user with the salary_account solution must be matched
        // before the plain Individual case, or it would get the KYC header. For example, user_type
        // "individual" with "SALARY_ACCOUNT" gets other_header, because equalsIgnoreCase ignores
        // case.
        if ("Individual".equalsIgnoreCase(mUserType) &&
                "salary_account".equalsIgnoreCase(mIndividualSolutionType)) {
            mTvHeader.setText(getString(R.string.other_header));
        } else if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
            mTvHeader.setText(getString(R.string.kyc_header));
        } else if ("current_account".equalsIgnoreCase(
                getArguments().getString("user_type")) || "company_onboard".equalsIgnoreCase(
                getArguments().getString("user_type"))) {
            mTvHeader.setText(getString(R.string.ca_header));
            mFloatMerchantMobile.setHint(getString(R.string.ca_applicant_mobile_number));
        } else {
            mTvHeader.setText(getString(R.string.other_header));
        }
        mTvScanQrCode = getView().findViewById(R.id.fragment_start_mobilenumber_scan_rtv);
        mTvScanQrCode.setOnClickListener(this);
        // The profile QR scan shortcut is offered for every type except current_account,
        // company_onboard and salary-account leads.
        if ("current_account".equalsIgnoreCase(
                getArguments().getString("user_type"))
                || "company_onboard".equalsIgnoreCase(
                getArguments().getString("user_type"))
                || "salary_account".equalsIgnoreCase(mIndividualSolutionType)) {
            mTvScanQrCode.setVisibility(View.GONE);
        } else {
            mTvScanQrCode.setVisibility(View.VISIBLE);
        }
        mFlatBtnProceed.setOnClickListener(this);
        mETMerchantMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears a previous validation error as soon as the user edits the number.
                mFloatMerchantMobile.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the view's queue so the focus and keyboard requests run after the view is
        // attached and laid out; the activity check covers the fragment being detached before the
        // runnable runs.
        mETMerchantMobile.post(new Runnable() {
            @Override
            public void run() {
                mETMerchantMobile.requestFocus();
                if (null != getActivity()) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mETMerchantMobile, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * Creates a new dialog on each call and replaces the stored reference, so only the most recent
     * dialog can be dismissed through dismissProgressDialog.
     */
    private void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.verifying_mobile), true, false);
    }

    /**
     * Shows a dialog only if this fragment has never created one, since the field is never set
     * back to null.
     */
    private void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, message, true, false);
        }
    }

    /**
     * Leaves the reference in place after dismissing; calling it again is harmless because of the
     * isShowing check.
     */
    private void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_mobile_number_proceed_button_new:
                // Checks run in order and stop at the first failure: empty input, then
                // Utils.isValidMobile, then length. For example, "98765432101" passes the empty
                // check but fails the length test at 11 characters; trim only removes leading and
                // trailing spaces.
                if (TextUtils.isEmpty(mETMerchantMobile.getText().toString().trim())) {
                    mFloatMerchantMobile.setError(getString(R.string.plz_enter_your_mobile));
                    return;
                } else if (!Utils.isValidMobile(mETMerchantMobile.getText().toString().trim())) {
                    mFloatMerchantMobile.setError(getString(R.string.enter_valid_mobile));
                    return;
                } else if (mETMerchantMobile.getText().toString().trim().length() < 10 ||
                        mETMerchantMobile.getText().toString().trim().length() > 10) {
                    mFloatMerchantMobile.setError(getString(R.string.enter_valid_mobile));
                    return;
                }
                // Past the checks the number is exactly ten characters after trimming, and that
                // trimmed text is what every request below sends.
                mFloatMerchantMobile.setError(null);
                // The dialog shown here stays up until OnEvent dismisses it on the reply.
                if (Utils.isNetworkAvailable(getActivity())) {
                    showProgressDialog();
                    // Only these six user types log a proceed event; any other type sends no
                    // analytics here.
                    if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("reseller_customer_mobile_number_next_clicked", eventParams, getActivity());

                    } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("merchant_customer_mobile_number_next_clicked", eventParams, getActivity());
                    } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("p2p_100k_customer_mobile_number_next_clicked", eventParams, getActivity());
                    } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("bca_customer_mobile_number_next_clicked", eventParams, getActivity());
                    } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("banking_outlet_customer_mobile_number_next_clicked", eventParams, getActivity());
                    } else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("business_profile_mobile_number_proceed_clicked", eventParams, getActivity());
                    }

                    // The salary_account solution type is tested before user_type, so it wins
                    // whatever the user type is.
                    if ("salary_account".equalsIgnoreCase(mIndividualSolutionType)) {
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().
                                sendOTPMerchantRequest(getActivity(), mETMerchantMobile.getText().toString().trim(), mIndividualSolutionType, false, "KYC", ""));
                    } else if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMapNew("custom_event", "lead_creation", "mobile_proceed_clicked", "", "lead-creation-mobile-number", getActivity());
                        // Individual leads use the "KYC" entity type, and the solution type is
                        // derived from the user type for that entity.
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().
                                sendOTPMerchantRequest(getActivity(), mETMerchantMobile.getText().toString().trim(), getArguments().getString("user_type"), false, "KYC", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "KYC")));
                    } else if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        // QR sticker mapping sends empty entity and solution types.
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().
                                sendOTPMerchantRequest(getActivity(), mETMerchantMobile.getText().toString().trim(), "qr_sticker_mapping", false, "", ""));
                    } else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        // Company onboarding passes the user type itself as the last argument.
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().
                                sendOTPMerchantRequest(getActivity(), mETMerchantMobile.getText().toString().trim(), "company", false, "UNKNOWN", getArguments().getString("user_type")));
                        // Disabled only on this branch to block a second request; OnEvent
                        // re-enables the button on any reply.
                        mFlatBtnProceed.setClickable(false);
                        mFlatBtnProceed.setEnabled(false);
                    } else {
                        // Every remaining user type is sent as a "Merchant" with the "INDIVIDUAL"
                        // entity type.
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().
                                sendOTPMerchantRequest(getActivity(), mETMerchantMobile.getText().toString().trim(), "Merchant", false, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
                    }
                } else {
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
                    CustomDialog.disableDialog();
                    // Re-enabled here in case an earlier company-onboarding click left the button
                    // disabled.
                    mFlatBtnProceed.setClickable(true);
                    mFlatBtnProceed.setEnabled(true);
                }
                break;
            case R.id.fragment_start_mobilenumber_scan_rtv:
                Utils.sendCustomEventWithMapNew("custom_event", "general", "scan_profile_qrcode_clicked", "", "lead-creation-mobile-number", getActivity());
                // Unregisters before leaving so a reply that is still pending is not handled by
                // this screen while the scanner is on top.
                if (mEventBus != null) {
                    mEventBus.unregister(this);
                }
                startProfileQRScanning();

                break;
        }

    }

    /**
     * Picks a scanner by probing the Play Services barcode detector: the ZXing-based fragment when
     * the detector is not operational, otherwise ScanProfileQrCodeFragment.
     */
    private void startProfileQRScanning() {
        BaseFragment baseFragment;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getActivity())
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        boolean isScannerAvailable = barcodeDetector.isOperational();
        // The detector is built only to check availability, so it is released at once.
        barcodeDetector.release();
        if (!isScannerAvailable) {
            baseFragment = QRCodeScanUsingZxingFragment.newInstance(getArguments().getString("user_type"), true);
        } else {
            baseFragment = ScanProfileQrCodeFragment.newInstance(getArguments().getString("user_type"));
        }
        // Added to the back stack so Back returns here; onStart then registers with the bus again.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frame_root_container, baseFragment).commitAllowingStateLoss();
    }

    /**
     * EventBus delivers every posted IDataModel here, including subclasses, on the posting thread
     * because no thread mode is given.
     */
    @Subscribe
    public void OnEvent(IDataModel iDataModel) {
        // Done for any reply before dispatching, so failures and ignored replies also hide the
        // dialog and re-enable the button.
        dismissProgressDialog();
        mFlatBtnProceed.setClickable(true);
        mFlatBtnProceed.setEnabled(true);
        if (iDataModel != null) {
            // The status code is checked only after confirming there was no transport error.
            if (iDataModel instanceof SendOTPMerchantModel) {
                if (iDataModel.volleyError == null) {
                    if (iDataModel.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        SendOTPMerchantModel sendOtpModel = (SendOTPMerchantModel) iDataModel;
                        Bundle bundle = new Bundle();
                        // Salary-account leads whose reply allows skipping the OTP are validated
                        // at once with the returned state; this check comes before the success
                        // check, so the status and response code are not looked at for them.
                        if ("Individual".equalsIgnoreCase(mUserType) && "salary_account".equalsIgnoreCase(mIndividualSolutionType)
                                && sendOtpModel.isSkipOtp()) {
                            validateOTP(sendOtpModel.getState());
                        } else if (sendOtpModel.getStatus() != null
                                && sendOtpModel.getStatus().equalsIgnoreCase("success") &&
                                sendOtpModel.getResponseCode() != null &&
                                sendOtpModel.getResponseCode().equalsIgnoreCase("01")) {
                                // Success requires status "success" and response code "01"; after
                                // that the next screen depends on the user type.
                                if("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))){
                                    ValidateOtpMobileFragment validateOtpMobileFragment = ValidateOtpMobileFragment.
                                            newInstance(mETMerchantMobile.getText().toString().trim(), sendOtpModel.getState(),getArguments().getString("user_type"),true);
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.replace(R.id.frame_root_container, validateOtpMobileFragment).commitAllowingStateLoss();
                                    if (mEventBus != null) {
                                        mEventBus.unregister(this);
                                    }
                                }else{
                                    // We have received proper success response here
                                    if ("Individual".equalsIgnoreCase(mUserType) && "salary_account".equalsIgnoreCase(mIndividualSolutionType)) {
                                        // the customer's OTP screen, which validates it as the salary-account variant
                                        ValidateOtpMobileFragment validateOtpMobileFragment = ValidateOtpMobileFragment.newInstance(mETMerchantMobile.
                                                getText().toString().trim(), sendOtpModel.getState(), mUserType, false);
                                        // The salary-account marker goes into the OTP screen's own
                                        // arguments so that screen can tell this variant apart.
                                        validateOtpMobileFragment.getArguments().putString("individualSolutionType", mIndividualSolutionType);
                                        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                                                .replace(R.id.frame_root_container, validateOtpMobileFragment).commitAllowingStateLoss();
                                        if (mEventBus != null) {
                                            mEventBus.unregister(this);
                                        }
                                    } else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        // When the OTP can be skipped, the typed number and the
                                        // returned state go to the company validation request, and
                                        // the reply comes back to this method as a
                                        // ValidateUserOtpModel.
                                        if (sendOtpModel.isSkipOtp()) {
                                            validateOTP(mETMerchantMobile.getText().toString().trim(), sendOtpModel.getState(), getArguments().getString("user_type"));
                                        } else {
                                            ValidateOtpMobileFragment validateOtpMobileFragment = ValidateOtpMobileFragment.newInstance(mETMerchantMobile.
                                                    getText().toString().trim(), sendOtpModel.getState(), getArguments().getString("user_type"), false);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.addToBackStack(null);
                                            fragmentTransaction.replace(R.id.frame_root_container, validateOtpMobileFragment).commitAllowingStateLoss();
                                            if (mEventBus != null) {
                                                mEventBus.unregister(this);
                                            }
                                        }

                                    } else {
                                        // All other user types go to the customer terms screen,
                                        // carrying the number and the state from the OTP reply.
                                        CustomerTnCFragment customerTnCFragment = CustomerTnCFragment.newInstance(mETMerchantMobile.getText().toString().trim(),
                                                getArguments().getString("user_type"), sendOtpModel.getState(), false);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.replace(R.id.frame_root_container, customerTnCFragment).commitAllowingStateLoss();
                                        if (mEventBus != null) {
                                            mEventBus.unregister(this);
                                        }
                                    }

                                }


                        } else {
                            // We have received failure response here.Show an alert dialog
                            if (!TextUtils.isEmpty(sendOtpModel.getMessage()) &&
                                    sendOtpModel.isAgentKycStatus()) {
                                // A failed send shows an alert only when there is a message and
                                // the agent KYC flag is set; otherwise nothing is shown beyond the
                                // dialog being hidden.
                                CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOtpModel.getMessage());
                                CustomDialog.disableDialog();
                            }

                        }
                    } else {
                        // An HTTP status other than 200 always gets the generic error text.
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }

                } else {
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
            // Validation replies come from either validateOTP overload.
            if (iDataModel instanceof ValidateUserOtpModel) {
                ValidateUserOtpModel validateOtpModel = (ValidateUserOtpModel) iDataModel;
                if (validateOtpModel.volleyError == null) {
                    // A non-null message means the server is reporting a result: if moveBack is
                    // set, a success alert appears and its OK button goes home. A null message on
                    // company onboarding instead moves the flow on. An empty, non-null message
                    // does nothing.
                    if (validateOtpModel.getMessage() != null) {
                        if (!TextUtils.isEmpty(validateOtpModel.getMessage())) {
                            if (validateOtpModel.isMoveBack()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.success),
                                        validateOtpModel.getMessage(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                CustomDialog.disableDialog();
                                                navigateToHome();
                                            }
                                        });
                            } else {
                                // Without moveBack the message is shown as an error only when the
                                // agent KYC flag is set.
                                if (!TextUtils.isEmpty(validateOtpModel.getMessage()) && validateOtpModel.isAgentKycStatus()) {
                                    CustomDialog.showAlert(getContext(), getString(R.string.error),
                                            validateOtpModel.getMessage());
                                }
                            }
                        }
                    } else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        // These fields must be stored before the business-list request, because
                        // its reply reads them when building the next screen.
                        mCustomerId = validateOtpModel.getCustId();
                        kycDone = validateOtpModel.isKycDone();
                        getAllBusinessLeads(validateOtpModel.getCustId());
                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error),
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else if (iDataModel instanceof AllBusinessListModel) {
                AllBusinessListModel allBusinessListModel = (AllBusinessListModel) iDataModel;
                // Handles the reply to getAllBusinessLeads.
                if (allBusinessListModel.volleyError == null) {
                    if (allBusinessListModel.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        // A non-empty list means the customer already has a business, so only the
                        // first entry is used to resume it; a null or empty list leads to PAN
                        // entry instead.
                        if (allBusinessListModel.getBusinesses() != null && allBusinessListModel.getBusinesses().size() > 0) {
                            if (!TextUtils.isEmpty(allBusinessListModel.getBusinesses().get(0).getLeadId())) {
                                // A missing id keeps the previous value, which is "" unless an
                                // earlier reply set one.
                                leadId = allBusinessListModel.getBusinesses().get(0).getLeadId();
                            }
                            if (!TextUtils.isEmpty(allBusinessListModel.getBusinesses().get(0).getKybBusinessId())) {
                                kybLeadId = allBusinessListModel.getBusinesses().get(0).getKybBusinessId();
                            }
                            CompanyOnboardingProfileFragment companyOnboardingProfileFragment = CompanyOnboardingProfileFragment.newInstance(getArguments().getString("user_type"), mETMerchantMobile.getText().toString().trim(),
                                    true, mCustomerId, leadId, kybLeadId);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // Named back stack entry, unlike the other transitions here, which
                            // pass null.
                            fragmentTransaction.addToBackStack(CompanyOnboardingProfileFragment.class.getSimpleName());
                            fragmentTransaction.replace(R.id.frame_root_container, companyOnboardingProfileFragment).commitAllowingStateLoss();
                            if (mEventBus != null) {
                                mEventBus.unregister(this);
                            }
                        } else {
                            // The whole reply model and the kycDone flag from validation are
                            // passed to the PAN screen.
                            PANFragment panFragment = PANFragment.newInstance(getArguments().getString("user_type"),
                                    mCustomerId, mETMerchantMobile.getText().toString().trim(), allBusinessListModel, kycDone);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.frame_root_container, panFragment).commitAllowingStateLoss();
                            if (mEventBus != null) {
                                mEventBus.unregister(this);
                            }
                        }
                    } else {
                        // Shows the server's message when it has one, otherwise the generic error.
                        if (allBusinessListModel != null && !TextUtils.isEmpty(allBusinessListModel.getMessage())) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error),
                                    allBusinessListModel.getMessage());
                            CustomDialog.disableDialog();
                            dismissProgressDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error),
                                    getString(R.string.default_error));
                            CustomDialog.disableDialog();
                            dismissProgressDialog();
                        }
                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error),
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }
    }

    /**
     * CLEAR_TOP brings an existing NavigationMainActivity to the front and removes the activities
     * above it; tab_position 0 selects the first tab.
     */
    protected void navigateToHome() {
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.putExtra("tab_position", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Registers only when not yet registered, since EventBus throws if the same subscriber
     * registers twice. This also runs when the fragment comes back from the back stack after a
     * navigation unregistered it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // mEventBus stays null until onActivityCreated has run.
        if (!(mEventBus != null)) return;
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void onPause() {
        // Hides a pending dialog when the screen loses focus; a reply arriving later will not show
        // it again.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Hides the keyboard that onResume opened before the screen stops.
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Final cleanup: hides the dialog and unregisters, since navigation may not have
        // unregistered already.
        dismissProgressDialog();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();

    }

    /**
     * A pull-to-refresh here has nothing to reload, so it only hides the dialog and shows the
     * generic error.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }


    /**
     * Used only for salary-account leads whose OTP was skipped: the state from the send reply is
     * passed as the unique key with an empty first argument, and the salary solution type appears
     * twice. Unlike the other requests, it does not check the network first.
     */
    private void validateOTP(String uniqueKey) {
        showProgressDialog();

        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().
                validateOTPIndividualSalaryAccRequest(getActivity(), "", uniqueKey, mETMerchantMobile.getText().toString().trim(),
                        mIndividualSolutionType, "KYC", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "KYC")
                        , mIndividualSolutionType));

    }

    /**
     * Company-onboarding validation; the caller passes the typed mobile number as the first
     * argument and the send reply's state as the second.
     */
    private void validateOTP(String otp, String state, String userType) {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            // Entity type "company" with "INDIVIDUAL", plus the user type, and an empty first
            // argument.
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance()
                    .validateOTPMerchantRequest(getActivity(), "", state, otp, "company", "INDIVIDUAL", userType));

        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Requests the customer's business profiles; OnEvent's AllBusinessListModel branch handles the
     * reply, reading mCustomerId and kycDone set just before this call.
     */
    public void getAllBusinessLeads(String custId) {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            // This request is built and queued with getContext(), while the others use
            // getActivity().
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getAllBusinessProfileData(getContext(), custId));

        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }


}
