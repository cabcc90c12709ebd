/*
 * Handles the OTP screen of merchant onboarding. It reuses the parent's OTP entry UI and replaces
 * its click and response handling. The factory stores the onboarding details in the fragment
 * arguments, and onClick reads them back to send either a validate request or a resend request.
 * Both requests report back to this fragment, so onResponse tells them apart by the type of model
 * it receives. On an error response, both controls are re-enabled. A validated OTP that comes back
 * with no message leads to the merchant ID selection screen.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.ValidateOTPmobileForSA;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

/**
 * Implementing Response.Listener lets this fragment be passed as the success listener of both
 * requests. The error side goes to the overridden onErrorResponse.
 */
public class EdcValidateOTPFragment extends ValidateOtpMobileFragment implements Response.Listener {

    /**
     * Holds the most recent validate response. It is assigned only in onResponse.
     */
    private ValidateOTPmobileForSA validateOTPmodel;

    /**
     * The argument keys written here are read back by onClick and onResponse. "tncSkip" is never
     * put here, so Bundle.getBoolean returns false for it unless a caller adds that key to the
     * arguments.
     */
    public static EdcValidateOTPFragment getInstance(String mobile, String state,
                                                     String entityType, String solutionType, String userType,
                                                     String leadId, BusinessProfileModel businessProfileModel,String merchantPaytmId) {
        EdcValidateOTPFragment fragment = new EdcValidateOTPFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobile);
        bundle.putString("state", state);
        bundle.putString("entityType", entityType);
        bundle.putString("solution_type", solutionType);
        bundle.putString("user_type", userType);
        bundle.putString("lead_id", leadId);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putString("merchant_id",merchantPaytmId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Returns early when MultiClickManager reports this view as already clicked.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.button_submit:
                // The OTP must be non-null, non-empty and at least 6 characters before trimming.
                // For example, "12345" shows the toast. "12345 " passes this check but is sent as
                // the trimmed "12345".
                if (getOtpValue() != null && !TextUtils.isEmpty(getOtpValue()) && getOtpValue().length() >= 6) {
                    // A state returned by an earlier successful resend takes priority over the
                    // state passed in at creation.
                    String state = responseState != null ? responseState : getArguments().getString("state");
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // Submit stays disabled until onResponse or onErrorResponse turns it back
                        // on.
                        submitButton.setClickable(false);
                        submitButton.setEnabled(false);
                        showProgressDialog2(getString(R.string.verifying_otp), false);
                        // listeners(this, this) sends the success result to onResponse and the
                        // failure to onErrorResponse.
                        GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getActivity(), RequestCreator.getInstance().
                                validateOTPMerchantRequestForSA(getActivity(), getOtpValue().trim(),
                                        state, getArguments().getString("user_mobile"), getArguments().getString("user_type")
                                        , getArguments().getString("entityType"), getArguments().getString("solution_type")
                                        , getArguments().getString("lead_id"), businessProfileModel.getBusinessSRO().getKybBusinessId(), getArguments().getBoolean("tncSkip")
                                )).listeners(this, this));
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                        CustomDialog.disableDialog();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.enter_otp), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_otp_resend:
                // The OTP fields are cleared before resending, so an old code cannot be submitted
                // against the new one.
                clearOtpFields();
                if (Utils.isNetworkAvailable(getActivity())) {
                    // The resend control stays disabled until a response or an error re-enables
                    // it.
                    resendOtpText.setClickable(false);
                    resendOtpText.setEnabled(false);
                    showProgressDialog2(getString(R.string.loading_data), false);
                    GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getContext(), RequestCreator.getInstance().
                            sendOTPMerchantRequest(getActivity(), getArguments().getString("user_mobile"), getArguments().getString("user_type")
                                    , false, getArguments().getString("entityType"), getArguments().getString("solution_type"))
                            , this, this));
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                    CustomDialog.disableDialog();
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The parent's error handling runs first. Both controls are then re-enabled because the
        // failed request could have been either the validate or the resend.
        super.onErrorResponse(error);
        submitButton.setClickable(true);
        submitButton.setEnabled(true);
        resendOtpText.setClickable(true);
        resendOtpText.setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This screen does not listen to event bus events
        if (eventBus != null)
            eventBus.unregister(this);
    }

    @Override
    public void onResponse(Object response) {
        // The progress dialog is hidden and both controls are re-enabled before the branch on
        // type, since this method serves both requests.
        hideProgressDialog2();
        submitButton.setClickable(true);
        submitButton.setEnabled(true);
        resendOtpText.setClickable(true);
        resendOtpText.setEnabled(true);
        if (response instanceof SendOTPMerchantModel) {
            SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) response;
            // Success requires status "success" (case-insensitive) and response code "01". A null
            // in either field falls through to the error branches.
            if (sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus().equalsIgnoreCase("success") && sendOTPMerchantModel.getResponseCode() != null
                    && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                // An empty state is skipped, so the previously stored responseState is kept.
                if (!TextUtils.isEmpty(sendOTPMerchantModel.getState())) {
                    responseState = sendOTPMerchantModel.getState();
                }
                // Even on success, the server message is shown only when the agent KYC flag is
                // set.
                if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus()) {
                    CustomDialog.showAlert(getContext(), getString(R.string.alert), sendOTPMerchantModel.getMessage());
                }
            } else if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus()) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOTPMerchantModel.getMessage());
                CustomDialog.disableDialog();
            } else {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
        else if (response instanceof ValidateOTPmobileForSA) {
            hideProgressDialog2();
            validateOTPmodel = (ValidateOTPmobileForSA) response;
            // A non-null volleyError on the model counts as a failure and shows the generic error.
            if (validateOTPmodel.volleyError == null) {
                // A null message means the OTP was accepted, and the screen is replaced by
                // merchant ID selection using the customer ID from the response. An empty but
                // non-null message matches neither branch, so nothing is shown.
                if (validateOTPmodel.getMessage() == null) {
                    replaceFragment(EdcMerchantIdSelectionFragment.newInstance(getArguments().getString("user_mobile")
                            , validateOTPmodel.getCustId(),
                            getArguments().getString("entityType"), getArguments().getString("lead_id")
                            , businessProfileModel.getBusinessSRO().getKybBusinessId(), businessProfileModel, getArguments().getString("user_type"))
                            , R.id.frame_root_container, false);

                } else if (!TextUtils.isEmpty(validateOTPmodel.getMessage())) {
                    // When the server asks to move back, the message appears as a success dialog.
                    // Tapping it dismisses the dialog and returns to the main activity.
                    if (validateOTPmodel.isMoveBack()) {
                        CustomDialog.showAlert(getContext(), getString(R.string.success), validateOTPmodel.getMessage()
                                , (dialog, which) -> {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    openMainActivity();
                                });
                    } else if (!TextUtils.isEmpty(validateOTPmodel.getMessage()) && validateOTPmodel.isAgentKycStatus()) {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), validateOTPmodel.getMessage());
                    }
                }
            } else {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            }
        }
    }
}
