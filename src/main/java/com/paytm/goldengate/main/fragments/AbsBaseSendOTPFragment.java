/*
 * Presents a mobile-number entry screen whose texts, visibilities and click listeners all come
 * from abstract hooks that a subclass fills in. initViews reads these hooks once, after the view
 * exists. A text watcher on the number field then drives the flow: when the field holds exactly 10
 * characters that pass Utils.isValidMobile and the network is up, it hands the text to the
 * subclass's sendOtp; at any other length it hides the core-user label. Proceed handlers can call
 * checkFormValidation, startProfileQRScanning swaps in a QR scanner, and the two public setters
 * let callers toggle the progress bar and the core-user label.
 */
package com.paytm.goldengate.main.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

/**
 * The View.OnClickListener and Response.Listener methods are not defined here, so each concrete
 * subclass must supply onClick and onResponse.
 */
public abstract class AbsBaseSendOTPFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {

    private RoboTextView mScanTxt, mCancelTxt;
    private TextView mScreenHeaderTv;
    private Button mProceedBtn;
    private RoboTextView mSubHeaderTv;
    private RoboTextView mHeaderTv;
    private LinearLayout mAadhaarAddressLayout;
    private EditText mETMobile;
    private RoboTextView mAadharParentName;
    private RoboTextView mKnowMore, mMinorSuggestion;
    private TextView mSubScreenHeaderTv;

    private RoboTextView mAadhaarNumber;
    private RoboTextView mAadhaarAddress;

    private TextInputLayout mFloatMobile;
    private LinearLayout mAadhaarLayout;
    public ProgressBar mCheckUserProgress;
    /**
     * Shown through makeUserTypeVisible, and hidden by the text watcher whenever the field length
     * is not exactly 10.
     */
    private RoboTextView mCoreUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abs_send_otp, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title and action bar are set before initViews, which relies on getView(); getView()
        // is only non-null once onCreateView has returned the inflated layout.
        super.onViewCreated(view, savedInstanceState);
        setTitleWithUp(getActionBarTitle());
        showActionBar();
        initViews();
    }

    /**
     * Each hook is read once here. The view fields are private, so a hook that later returns a
     * different value does not change what is shown.
     */
    private void initViews() {
        getView().setBackgroundColor(getBackgroundColor());

        mHeaderTv = (RoboTextView) getView().findViewById(R.id.base_fragment_send_otp_header_tv);
        mHeaderTv.setText(getHeaderText());

        mSubHeaderTv = (RoboTextView) getView().findViewById(R.id.base_fragment_sub_header_tv);
        mSubHeaderTv.setText(getSubHeaderText());
        mSubHeaderTv.setVisibility(getSubHeaderVisibility());

        mSubScreenHeaderTv = (TextView) getView().findViewById(R.id.base_fragment_send_otp_screen_sub_header);
        mSubScreenHeaderTv.setText(getSubScreenHeaderText());
        mSubScreenHeaderTv.setVisibility(getSubScreenHeaderVisibility());

        mScreenHeaderTv = (TextView) getView().findViewById(R.id.base_fragment_send_otp_screen_header);

        mFloatMobile = (TextInputLayout) getView().findViewById(R.id.float_edit_base_fragment_send_otp_mobile_number);
        mETMobile = (EditText) getView().findViewById(R.id.base_fragment_send_otp_et_mobile_number);

        // Visibility hooks are passed straight to setVisibility, so they must return View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        mFloatMobile.setVisibility(getMobileInputVisibility());
        mFloatMobile.setHint(getMobileHint());

        mProceedBtn = (Button) getView().findViewById(R.id.minor_base_fragment_send_otp_button_confirm);
        // Clicks on the proceed button go to the subclass's listener, not to this fragment's own
        // onClick.
        mProceedBtn.setOnClickListener(getProceedClickListener());
        mProceedBtn.setText(getProceedButtonText());

        mScanTxt = (RoboTextView) getView().findViewById(R.id.base_fragment_mobile_number_scan_tv);
        mScanTxt.setOnClickListener(getScanClickListener());
        mScanTxt.setText(getScanText());
        mScanTxt.setVisibility(getScanVisibility());

        mCancelTxt = (RoboTextView) getView().findViewById(R.id.base_fragment_send_otp_tv_cancel);
        mCancelTxt.setOnClickListener(getCancelClickListener());
        mCancelTxt.setVisibility(getCancelVisibility());
        mCancelTxt.setText(getCancelText());

        mAadhaarLayout = (LinearLayout) getView().findViewById(R.id.minor_base_fragment_aadhar_detail_layout);
        mAadhaarLayout.setVisibility(getAadhaarLayoutVisibility());

        mAadhaarAddress = (RoboTextView) getView().findViewById(R.id.base_fragment_customer_details_address);
        mAadhaarAddress.setText(getAadhaarAddress());

        mAadhaarNumber = (RoboTextView) getView().findViewById(R.id.base_fragment_customer_details_aadhar);
        mAadhaarNumber.setVisibility(getAadhaarNumberVisibility());
        mAadhaarNumber.setText(getAadhaarNumber());

        mAadhaarAddressLayout = (LinearLayout) getView().findViewById(R.id.base_fragment_aadhar_address_layout);
        mAadhaarAddressLayout.setVisibility(getAadhaarAddressLayoutVisibility());

        mAadharParentName = (RoboTextView) getView().findViewById(R.id.base_fragment_customer_details_gaurdian_name);
        mAadharParentName.setText(getGuardianName());

        mKnowMore = (RoboTextView) getView().findViewById(R.id.base_fragment_know_more_tv);
        mKnowMore.setVisibility(getKnowMoreVisibility());
        mKnowMore.setOnClickListener(getKnowMoreClickListener());

        mMinorSuggestion = (RoboTextView) getView().findViewById(R.id.base_fragment_suggestion_tv);
        mMinorSuggestion.setVisibility(getSuggestionVisibility());

        mCheckUserProgress = (ProgressBar) getView().findViewById(R.id.checkUserProgress);
        mCoreUser = (RoboTextView) getView().findViewById(R.id.tvCoreUser);

        mETMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence characters, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence characters, int start, int before, int count) {
                // Clearing the error on every keystroke removes any message set by
                // checkFormValidation as soon as the user edits the field.
                mFloatMobile.setError(null);

                // a full 10-digit number triggers the request right away
                if (characters.length() == 10) {
                    // The length test counts the raw characters, but validation trims them. For
                    // example, a leading space plus nine digits is 10 characters, yet
                    // isValidMobile sees only 9. Deleting the last digit and typing it again
                    // reaches 10 once more and calls sendOtp again. sendOtp receives the untrimmed
                    // text.
                    boolean isValidNumber = Utils.isValidMobile(mETMobile.getText().toString().trim());
                    if (isValidNumber) {
                        // When offline, sendOtp is skipped and only an alert is shown; the field
                        // must change length and come back to 10 before another attempt is made.
                        if (Utils.isNetworkAvailable(getActivity()))
                            sendOtp(mETMobile.getText().toString());
                        else {
                            CustomDialog.showAlert(getContext(), getActivity().getString(R.string.error), getActivity().getString(R.string.network_error));
                            CustomDialog.disableDialog();
                        }
                    }
                }else{
                    // Any length other than 10 takes this branch, so the core-user label never
                    // stays visible beside an incomplete number.
                    mCoreUser.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // getScreenHeaderText is called up to twice, so it should return the same value each time.
        // INVISIBLE keeps the header's space in the layout, unlike GONE.
        if (TextUtils.isEmpty(getScreenHeaderText())) {
            mScreenHeaderTv.setVisibility(View.INVISIBLE);
        } else {
            mScreenHeaderTv.setVisibility(View.VISIBLE);
            mScreenHeaderTv.setText(getScreenHeaderText());
        }

        // Focus and the keyboard are requested only when the subclass made the mobile input
        // visible at the setVisibility call above.
        if (mFloatMobile.getVisibility() == View.VISIBLE) {
            // Posting defers the focus and keyboard request until after the current pass, once the
            // field is attached to the window.
            mETMobile.post(new Runnable() {
                @Override
                public void run() {
                    mETMobile.requestFocus();
                    // The fragment may have been detached by the time the posted runnable runs,
                    // leaving no activity from which to fetch the input service.
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mETMobile, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The first failing check decides the message. An empty field gets the enter-number prompt; a
     * number that isValidMobile accepts but that is not exactly 10 trimmed characters (for example
     * 11) gets the invalid-number message. Returns true only when all checks pass, and unlike the
     * watcher it does not call sendOtp.
     */
    public boolean checkFormValidation() {

        boolean isValid = false;

        if (TextUtils.isEmpty(mETMobile.getText().toString().trim())) {
            mFloatMobile.setError(getString(R.string.plz_enter_your_mobile));
        } else if (!Utils.isValidMobile(mETMobile.getText().toString().trim())) {
            mFloatMobile.setError(getString(R.string.enter_valid_mobile));

        } else if ((mETMobile.getText().toString().trim().length() < 10)
                || (mETMobile.getText().toString().trim().length() > 10)) {
            mFloatMobile.setError(getString(R.string.enter_valid_mobile));

        } else {
            isValid = true;
            mFloatMobile.setError(null);
        }

        return isValid;
    }

    /*
     * Start the QR Scan
     */
    public void startProfileQRScanning(String isScan) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        BaseFragment replaceFragment;
        BarcodeDetector detector =
                new BarcodeDetector.Builder(getActivity())
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();
        if (!detector.isOperational()) {
            replaceFragment = QRCodeScanUsingZxingFragment.newInstance(isScan, true);
        } else {
            replaceFragment = ScanProfileQrCodeFragment.newInstance(isScan);
        }
        // The detector served only as a probe, so it is released immediately.
        detector.release();
        // Adding to the back stack lets Back return to this screen. commitAllowingStateLoss lets
        // the commit proceed even after the activity state has been saved.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frame_root_container, replaceFragment).commitAllowingStateLoss();
    }

    /**
     * Abstract hooks below are read by initViews; the int ones are View visibility constants.
     */
    protected abstract String getScreenHeaderText();

    protected abstract String getSubHeaderText();

    protected abstract int getSubHeaderVisibility();

    protected abstract String getHeaderText();

    protected abstract String getProceedButtonText();

    protected abstract String getCancelText();

    protected abstract int getCancelVisibility();

    protected abstract String getScanText();

    protected abstract String getMobileHint();

    protected abstract int getScanVisibility();

    protected abstract int getMobileInputVisibility();

    protected abstract int getAadhaarLayoutVisibility();

    protected abstract int getAadhaarAddressLayoutVisibility();

    protected abstract String getAadhaarAddress();

    protected abstract String getAadhaarNumber();

    protected abstract int getAadhaarNumberVisibility();

    protected abstract View.OnClickListener getScanClickListener();

    protected abstract View.OnClickListener getProceedClickListener();

    protected abstract View.OnClickListener getCancelClickListener();

    protected abstract String getGuardianName();

    protected abstract int getKnowMoreVisibility();

    protected abstract View.OnClickListener getKnowMoreClickListener();

    protected abstract int getSuggestionVisibility();

    protected abstract int getSubScreenHeaderVisibility();

    protected abstract String getSubScreenHeaderText();

    /**
     * White unless a subclass overrides it; applied to the root view in initViews.
     */
    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * Returns trimmed text, unlike the argument that the text watcher passes to sendOtp.
     */
    public String getMobileNumber() {
        return mETMobile.getText().toString().trim();
    }

    protected abstract String getActionBarTitle();

    /**
     * Called on the UI thread from the text watcher each time the field reaches 10 valid
     * characters while the network is up. The same number can therefore arrive more than once.
     */
    protected abstract void sendOtp(String mobileNumber);

    /**
     * GONE collapses the label's space, so surrounding views shift when it toggles.
     */
    public void makeUserTypeVisible(boolean visible){
        if(visible)
            mCoreUser.setVisibility(View.VISIBLE);
        else
            mCoreUser.setVisibility(View.GONE);
    }

    public void makeCheckUserProgressVisible(boolean visible){
        if(visible){
            mCheckUserProgress.setVisibility(View.VISIBLE);
        }else{
            mCheckUserProgress.setVisibility(View.GONE);
        }
    }
}
