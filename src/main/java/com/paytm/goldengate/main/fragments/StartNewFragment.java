/*
 * Asks for a customer mobile number and a flow choice, then checks the number and sends an OTP
 * request through the Volley queue. The answer arrives on the default EventBus in OnEvent, which
 * opens ValidateOtpMobileFragment when the reply reports success. The QR sticker "fifty" choice
 * skips the mobile checks and opens MapStickerIdQRCodeMappingFragment directly. The bus is fetched
 * in onActivityCreated, registered in onStart, and unregistered before navigating away and in
 * onDestroy. The progress dialog opened before a request is closed on any bus event, on pause, on
 * destroy and on swipe refresh.
 */
package com.paytm.goldengate.main.fragments;

import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.onBoardMerchant.fragments.MapStickerIdQRCodeMappingFragment;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as click listener for its own proceed button and as the swipe-refresh target; server
 * answers reach it as EventBus events, not as callbacks.
 */
public class StartNewFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {

    private TextView mTvUsername;
    private TextInputLayout mFloatMerchantMobile;

    /* Ui */
    private EditText mETMerchantMobile;
    private Button mBtnProceed;

    /**
     * Each showProgressDialog call replaces this reference, so dismissProgressDialog can close
     * only the most recently opened dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Both getUserType and onClick identify the checked option by comparing its visible label to
     * string resources, never by view id.
     */
    private RadioGroup mRGCustomerType;

    /* EventBus */
    private EventBus mEventBus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the host's options-menu callbacks reach this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_start_new, container, false);
    }

    /**
     * Runs before onStart, so mEventBus is already set when onStart registers the fragment;
     * getView is non-null here because onCreateView returned the inflated layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetActionBar();
        showActionBar();
        mEventBus = EventBus.getDefault();
        Utils.pushDataToDataLayer(getActivity(), "lead-creation-mobile-number");
        initViews();
    }

    private void initViews() {
        mTvUsername = getView().findViewById(R.id.fragment_start_new_username);
        mFloatMerchantMobile = (TextInputLayout) getView().findViewById(R.id.float_edit_mobile);
        mETMerchantMobile = (EditText) getView().findViewById(R.id.activity_visit_merchant_et_mobile);
        mBtnProceed = (Button) getView().findViewById(R.id.activity_visit_merchant_btn_submit);
        mRGCustomerType = (RadioGroup) getView().findViewById(R.id.fragment_start_new_rg_customer_type);
        // With null or empty permissions the radio group keeps its layout defaults. When both
        // "individual" and "merchant" are present, the merchant check runs second, so
        // mapsticker_newflow ends up selected. Children 3 and 4 serve the individual options and 0
        // to 2 the merchant ones, so these indexes depend on the child order in the layout.
        if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()) != null && GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).size() > 0) {
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("individual")) {
                mRGCustomerType.check(R.id.individual);
                mRGCustomerType.setVisibility(View.VISIBLE);
                mRGCustomerType.getChildAt(4).setVisibility(View.VISIBLE);
                mRGCustomerType.getChildAt(3).setVisibility(View.VISIBLE);
            }

            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("merchant")) {
                getView().findViewById(R.id.fragment_start_new_tv_customer_type).setVisibility(View.VISIBLE);
                mRGCustomerType.check(R.id.mapsticker_newflow);
                mRGCustomerType.getChildAt(0).setVisibility(View.VISIBLE);
                mRGCustomerType.getChildAt(1).setVisibility(View.VISIBLE);
                mRGCustomerType.getChildAt(2).setVisibility(View.VISIBLE);
            }
        }

        mBtnProceed.setOnClickListener(this);
        mETMerchantMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears any shown validation error as soon as the user edits the number.
                mFloatMerchantMobile.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        String fname = GoldenGateSharedPrefs.INSTANCE.getFirstName(getActivity());

        // TextUtils.isEmpty also treats null as empty, so a missing first name falls back to the
        // stored mobile number.
        if (!TextUtils.isEmpty(fname)) {
            // Upper-cases only the first letter, e.g. "abc" becomes "Abc"; the rest of the name is
            // left as stored.
            mTvUsername.setText(String.format(getString(R.string.hello_user), fname.substring(0, 1).toUpperCase() + fname.substring(1)));
        } else {
            mTvUsername.setText(String.format(getString(R.string.hello_user), GoldenGateSharedPrefs.INSTANCE.getMobile(getActivity())));
        }
    }

    private void showProgressDialog() {
        // Indeterminate and not cancelable, so the back key cannot close it; only
        // dismissProgressDialog does.
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.verifying_mobile), true, false);
    }

    private void dismissProgressDialog() {
        // Makes the call a no-op when no dialog was ever shown or it is already closed, which is
        // needed because several lifecycle paths call this.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Maps the checked label to the user type sent to the server, e.g. the merchant_sign_up label
     * gives "Merchant". Any label not listed is sent verbatim. Expects some button to be checked,
     * since findViewById on the -1 returned for no selection gives null.
     */
    private String getUserType() {
        int selectedId = mRGCustomerType.getCheckedRadioButtonId();
        RadioButton selectedButton = getView().findViewById(selectedId);
        String customerType;
        if (selectedButton.getText().toString().equalsIgnoreCase(getString(R.string.merchant_sign_up))) {
            customerType = "Merchant";
        } else if (selectedButton.getText().toString().equalsIgnoreCase(getString(R.string.upgrade_kyc_title))) {
            customerType = "Individual";
        } else if (selectedButton.getText().toString().equalsIgnoreCase(getString(R.string.map_qr_code_heading))) {
            customerType = "qr_sticker_mapping";
        } else if (selectedButton.getText().toString().equalsIgnoreCase(getString(R.string.upgrade_mobile_aadhar))) {
            customerType = "aadhaar_mobile_update";
        } else {
            customerType = selectedButton.getText().toString();
        }
        return customerType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_visit_merchant_btn_submit: {
                int checkedId = mRGCustomerType.getCheckedRadioButtonId();
                RadioButton checkedButton = getView().findViewById(checkedId);
                // The sticker path leaves before any validation, so the trimmed mobile passed on
                // may be empty.
                if (checkedButton.getText().toString().equalsIgnoreCase(getString(R.string.map_qr_code_fifty))) {

                    if (mEventBus != null) {
                        // Unregisters before the replace so this fragment, kept on the back stack,
                        // stops receiving bus events; onStart registers it again when it returns.
                        mEventBus.unregister(StartNewFragment.this);
                    }
                    MapStickerIdQRCodeMappingFragment fragment = MapStickerIdQRCodeMappingFragment.newInstance(mETMerchantMobile.getText().toString().trim());
                    FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
                    fm.addToBackStack(null);
                    // commitAllowingStateLoss lets the transaction run even after state has been
                    // saved, at the cost of the change possibly being lost if the activity is
                    // restored.
                    fm.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();

                } else {

                    // The checks run in order: an empty number gets plz_enter_your_mobile, a
                    // number rejected by Utils.isValidMobile gets enter_valid_mobile, and any
                    // length other than exactly 10, e.g. "98765" with 5 digits, gets the same
                    // message. Each failure returns before the network step.
                    if (TextUtils.isEmpty(mETMerchantMobile.getText().toString().trim())
                            && !checkedButton.getText().toString().equalsIgnoreCase(getString(R.string.map_qr_code_fifty))) {
                        mFloatMerchantMobile.setError(getString(R.string.plz_enter_your_mobile));
                        return;
                    } else if (!TextUtils.isEmpty(mETMerchantMobile.getText().toString().trim())
                            && !Utils.isValidMobile(mETMerchantMobile.getText().toString().trim())) {
                        mFloatMerchantMobile.setError(getString(R.string.enter_valid_mobile));
                        return;
                    } else if (!TextUtils.isEmpty(mETMerchantMobile.getText().toString().trim())
                            && (mETMerchantMobile.getText().toString().trim().length() < 10 || mETMerchantMobile.getText().toString().trim().length() > 10)) {
                        mFloatMerchantMobile.setError(getString(R.string.enter_valid_mobile));
                        return;
                    } else {
                        mFloatMerchantMobile.setError(null);
                    }
                }

                /* Check Network */
                if (Utils.isNetworkAvailable(getActivity())) {
                    showProgressDialog();
                    // The answer comes to OnEvent. The sticker-mapping option has left this screen
                    // and sends no OTP.
                    if (!checkedButton.getText().toString().equalsIgnoreCase(getString(R.string.map_qr_code_fifty))) {
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mETMerchantMobile.getText().toString().trim(), getUserType(), false, "", ""));
                    }
                } else {
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
                    CustomDialog.disableDialog();
                }
                break;
            }
        }

    }

    @Subscribe
    public void OnEvent(final IDataModel dataModel) {
        // Receives every IDataModel posted to the default bus while registered, and closes the
        // dialog before checking the type, even for unrelated models.
        dismissProgressDialog();
        if (dataModel != null && dataModel instanceof SendOTPMerchantModel) {
            if (dataModel.volleyError != null) {
                // Got Response with Error
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            } else {
                if (dataModel.httpStatusCode == 200) {
                    SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) dataModel;
                    // Success needs HTTP 200, status "success" in any case, and response code
                    // "01"; e.g. status "SUCCESS" with code "02" falls to the else branch below.
                    if (sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus().equalsIgnoreCase("success") && sendOTPMerchantModel.getResponseCode() != null && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                        int selectedId = mRGCustomerType.getCheckedRadioButtonId();
                        RadioButton selectedButton = getView().findViewById(selectedId);
                        // Both branches open the OTP screen with the same mobile, the server's
                        // state and the user type; only the last flag differs, true just for the
                        // mobile-Aadhaar update option.
                        if (selectedButton.getText().toString().equalsIgnoreCase(getString(R.string.upgrade_mobile_aadhar))) {
                            ValidateOtpMobileFragment typingFragment = ValidateOtpMobileFragment.newInstance(mETMerchantMobile.getText().toString().trim(), sendOTPMerchantModel.getState(), getUserType(), true);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.frame_root_container, typingFragment).commitAllowingStateLoss();

                            // Unregistering after the commit keeps later events from reaching this
                            // fragment while it sits on the back stack.
                            if (mEventBus != null) {
                                mEventBus.unregister(StartNewFragment.this);
                            }
                        } else {
                            ValidateOtpMobileFragment typingFragment = ValidateOtpMobileFragment.newInstance(mETMerchantMobile.getText().toString().trim(), sendOTPMerchantModel.getState(), getUserType(), false);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.frame_root_container, typingFragment).commitAllowingStateLoss();

                            if (mEventBus != null) {
                                mEventBus.unregister(StartNewFragment.this);
                            }
                        }


                    } else {
                        // The server message is shown only when it is non-empty and
                        // isAgentKycStatus is true; otherwise a failed reply shows nothing.
                        if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage())) {
                            if (sendOTPMerchantModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOTPMerchantModel.getMessage());
                                CustomDialog.disableDialog();
                            }
                        }
                    }
                } else {
                    // Got Response with Error
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check is needed because EventBus throws when the same subscriber
        // registers twice, as happens after onStart re-runs without an unregister in between.
        // mEventBus is still null only if onActivityCreated has not run.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void onPause() {
        // Closes the dialog so it does not outlive the visible screen; a reply that arrives later
        // calls dismiss again harmlessly through the isShowing guard.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Closes any dialog and unregisters as the last chance before the fragment is gone, since
        // not every path unregisters earlier.
        dismissProgressDialog();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void swipeRefresh() {
        // A swipe refresh abandons the pending request from the user's view: the dialog closes and
        // the generic error alert is shown.
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }
}
