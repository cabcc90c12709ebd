/*
 * Checks the OTP sent to the merchant's mobile and, once the OTP is accepted, loads the merchant
 * lead and opens the name and email screen. On submit, the request depends on solution_state:
 * "SolutionsApplyFor" sends the create-merchant mall request with the OTP inside
 * createMerchantRequestModel, and any other value sends the SA validate-OTP request. Both
 * validation responses arrive in onResponse, and a null message in either one calls
 * getMerchantLead. A MerchantModel response then opens MerchantNameAndEmailFragment with the
 * customer and lead ids taken from the earlier validation response. Resend asks for a new OTP, and
 * the state it returns replaces the argument state for later submits. onViewCreated has to run
 * before submit, because it loads the request model.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantBusinessSolutionResponseModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.ValidateOTPRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.ValidateOTPmobileForSA;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

public class MerchantValidateOTPFragment extends ValidateOtpMobileFragment implements Response.Listener {

    /**
     * Set by the create-merchant response. In the SolutionsApplyFor path, the lead response
     * handler reads its customer and lead ids from here.
     */
    private CreateMerchantBusinessSolutionResponseModel validateUserOtpModel;
    /**
     * Set by the SA validation response. In the other path, the lead response handler reads its
     * customer id from here.
     */
    private ValidateOTPmobileForSA validateOTPmodel;
    /**
     * Taken from the arguments in onViewCreated. Submit attaches the OTP validation object to this
     * model before it is sent.
     */
    private CreateMerchantRequestModel createMerchantRequestModel;

    public MerchantValidateOTPFragment() {
        // required empty constructor
    }

    /**
     * Uses the same keys as MerchantTncFragment.getInstance, so the arguments can be forwarded
     * unchanged.
     */
    public static MerchantValidateOTPFragment getInstance(String mobile, String state, String entityType, String solutionType, String userType, String leadId, String uuid, BusinessProfileModel businessProfileModel, String merchantId, CreateMerchantRequestModel createMerchantRequestModelObj, String solutionStatus) {
        MerchantValidateOTPFragment fragment = new MerchantValidateOTPFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", mobile);
        args.putString("state", state);
        args.putString("entityType", entityType);
        args.putString("solution_type", solutionType);
        args.putString("user_type", userType);
        args.putString("lead_id", leadId);
        args.putSerializable("uuid", uuid);
        args.putSerializable("BusinessProfileModel",businessProfileModel);
        args.putString("merchant_id", merchantId);
        args.putParcelable("createMerchantModel", createMerchantRequestModelObj);
        args.putString("solution_state", solutionStatus);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View view) {
        // Repeated taps return here before either branch can queue a second request.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view)) return;

        switch (view.getId()) {
            case R.id.button_submit:
                // The OTP must have at least six characters. For example, "12345" shows the
                // enter_otp toast and sends nothing.
                if (getOtpValue() == null || TextUtils.isEmpty(getOtpValue()) || getOtpValue().length() < 6) {
                    Toast.makeText(getActivity(), getString(R.string.enter_otp), Toast.LENGTH_SHORT).show();
                    break;
                }
                // A state returned by a successful resend replaces the state passed in. Both
                // branches below send this state.
                String statetoSend = null;
                if (responseState != null) {
                    statetoSend = responseState;
                } else {
                    statetoSend = getArguments().getString("state");
                }
                if (Utils.isNetworkAvailable(getActivity())) {
                    BusinessProfileModel businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
                    // user_type fills both the tnc set name and the user type. The object is
                    // attached to the request model on both paths, but only the SolutionsApplyFor
                    // request sends that model.
                    ValidateOTPRequestModel validateOTPRequestModel = new ValidateOTPRequestModel();
                    validateOTPRequestModel.setOtp(getOtpValue().trim());
                    validateOTPRequestModel.setState(statetoSend);
                    validateOTPRequestModel.setTncSetName(getArguments().getString("user_type"));
                    validateOTPRequestModel.setUserType(getArguments().getString("user_type"));
                    createMerchantRequestModel.setExternalValidationsObject(validateOTPRequestModel);
                    // Submit stays disabled until onResponse or onErrorResponse enables it again.
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                    showProgressDialog2(getString(R.string.verifying_otp), false);
                    // solution_state must be present, because equalsIgnoreCase is called on it
                    // directly.
                    if (getArguments().getString("solution_state").equalsIgnoreCase("SolutionsApplyFor")) {
                        // The mall request sends the updated request model together with the
                        // lead_id argument.
                        GoldenGateVolley.getRequestQueue(getActivity()).add(com.paytm.goldengate.network.GGServerRequest.from(getContext(), RequestCreator.getInstance().createMerchantRequestForPaytmMall(getActivity(), createMerchantRequestModel, getArguments().getString("lead_id")), this, this));
                    } else {
                        // The SA path sends the trimmed OTP and the chosen state directly. It also
                        // needs BusinessProfileModel and its business SRO, because the KYB
                        // business id is read from them.
                        GoldenGateVolley.getRequestQueue(getActivity()).add(
                                com.paytm.goldengate.network.GGServerRequest.from(getActivity(),
                                        RequestCreator.getInstance().validateOTPMerchantRequestForSA(getActivity(), getOtpValue().trim(),
                                                statetoSend, getArguments().getString("user_mobile"), getArguments().getString("user_type"),
                                                getArguments().getString("entityType"), getArguments().getString("solution_type"),
                                                getArguments().getString("lead_id"), businessProfileModel.getBusinessSRO().getKybBusinessId(),getArguments().getBoolean("tncSkip")))
                                        .listeners(this, this));
                    }
                } else {
                    // On this path submit was never disabled, so the user can try again once the
                    // network is back.
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                    CustomDialog.disableDialog();
                }
                break;
            case R.id.fragment_otp_resend:
                // The entered OTP is cleared before the network check, so it is cleared even when
                // offline.
                clearOtpFields();
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Resend is disabled while the request runs and is enabled again by either
                    // response callback.
                    resendOtpText.setClickable(false);
                    resendOtpText.setEnabled(false);
                    showProgressDialog2(getString(R.string.loading_data), false);
                    GoldenGateVolley.getRequestQueue(getActivity()).add(
                            GGServerRequest.from(getContext(), RequestCreator.getInstance()
                                    .sendOTPMerchantRequest(getActivity(),
                                            getArguments().getString("user_mobile"),
                                            getArguments().getString("user_type"),
                                            false, getArguments().getString("entityType")
                                            , getArguments().getString("solution_type")), this, this));
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                    CustomDialog.disableDialog();
                }
                break;
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Submit uses this field without a null check, so it has to be set before any submit
        // click.
        createMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // After the base error handling, both controls are enabled again so the user can retry
        // submit or resend.
        super.onErrorResponse(volleyError);
        submitButton.setClickable(true);
        submitButton.setEnabled(true);
        resendOtpText.setClickable(true);
        resendOtpText.setEnabled(true);
    }


    private void getMerchantLead(String mid) {
        // This is reached from network callbacks, so it does nothing if the fragment is no longer
        // attached.
        if(isAdded()) {
            if (Utils.isNetworkAvailable(getContext())) {
                showProgressDialog(getString(R.string.please_wait));
                // The lead is requested by the customer id from the validation response, along
                // with entityType and solution_type. This fragment listens for the result.
                GoldenGateVolley.getRequestQueue(getContext())
                        .add(GGServerRequest.from(getContext(),
                                RequestCreator.getInstance().getMerchantLead(getContext(), mid, getArguments().getString("entityType"), getArguments().getString("solution_type")))
                                .listeners(this, this));
            } else {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Whenever a bus exists, the fragment is removed from it on every start.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResponse(Object oResponse) {
        // The progress dialog is hidden and both controls are enabled for every response type,
        // before the code checks which response came in.
        hideProgressDialog2();
        submitButton.setClickable(true);
        submitButton.setEnabled(true);
        resendOtpText.setClickable(true);
        resendOtpText.setEnabled(true);
        if (oResponse instanceof SendOTPMerchantModel) {
            SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) oResponse;
            // The resend succeeds only when status is "success" and responseCode is "01", both
            // compared ignoring case.
            if (sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus().equalsIgnoreCase("success") &&
                    sendOTPMerchantModel.getResponseCode() != null && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                if (!TextUtils.isEmpty(sendOTPMerchantModel.getState())) {
                    // An empty state is ignored, so the previous state, or the argument state, is
                    // used on the next submit.
                    responseState = sendOTPMerchantModel.getState();
                }
                // After a successful resend, the server message is shown only when the agent KYC
                // flag is set.
                if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus())
                    CustomDialog.showAlert(getContext(), getString(R.string.alert), sendOTPMerchantModel.getMessage());
            } else if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus()) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOTPMerchantModel.getMessage());
                CustomDialog.disableDialog();
            } else {
                // Any other failure falls back to the default error text.
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        } else if (oResponse instanceof CreateMerchantBusinessSolutionResponseModel) {
            // This is the SolutionsApplyFor path. The model is kept because the later lead
            // response reads its ids.
            validateUserOtpModel = ((CreateMerchantBusinessSolutionResponseModel) oResponse);
            if (validateUserOtpModel.volleyError == null) {
                // A null message means success and fetches the lead. A non-empty message with
                // moveBack set shows a success alert and then the main activity. Otherwise the
                // message appears only when the agent KYC flag is set. An empty message shows
                // nothing.
                if (validateUserOtpModel.getMessage() != null) {
                    if (!TextUtils.isEmpty(validateUserOtpModel.getMessage())) {
                        if (validateUserOtpModel.isMoveBack()) {
                            CustomDialog.showAlert(getContext(), getString(R.string.success), validateUserOtpModel.getMessage(), (di, i) -> {
                                di.dismiss();
                                CustomDialog.disableDialog();
                                openMainActivity();
                            });
                        } else {
                            if (!TextUtils.isEmpty(validateUserOtpModel.getMessage()) && validateUserOtpModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), validateUserOtpModel.getMessage());
                            }
                        }
                    }
                } else {
                    getMerchantLead(validateUserOtpModel.getCustId());
                }
            } else {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            }
        } else if (oResponse instanceof MerchantModel) {
            MerchantModel merchantModel = (MerchantModel) oResponse;
            if (merchantModel.volleyError == null) {
                hideProgressDialog2();
                // Only HTTP 200 moves forward. Any other code leaves the user on this screen with
                // no alert.
                if (merchantModel.httpStatusCode == 200) {
                    // If the lead is not open for the form, a status-change alert leads to the
                    // main activity, and the return stops further handling.
                    if (!merchantModel.isMerchantOpenForm()) {
                        CustomDialog.disableDialog();
                        CustomDialog.showAlert(getActivity(), "", getResources().getString(R.string.new_status_change), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                CustomDialog.disableDialog();
                                openMainActivity();
                            }
                        });
                        return;
                    }
                    // The error code is a string, so it is compared with "200", built from
                    // String.valueOf.
                    if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(200))) {
                        String custId;
                        String leadId;
                        if(merchantModel.getEditableFields() != null){
                            // Editable fields are stored through Utils before navigating, so the
                            // next screens can read them.
                            Utils.setEditableFields(merchantModel.getEditableFields());
                        }
                        // In the mall path both ids come from the create-merchant response. In the
                        // SA path the customer id comes from the SA response and the lead id from
                        // the arguments.
                        if(getArguments().getString("solution_state").equalsIgnoreCase("SolutionsApplyFor")) {
                            custId = validateUserOtpModel.getCustId();
                            leadId = validateUserOtpModel.getLeadId();
                        } else {
                            custId = validateOTPmodel.getCustId();
                            leadId = getArguments().getString("lead_id");
                        }
                        replaceFragment(MerchantNameAndEmailFragment.getInstance(getArguments().getString("user_mobile"), getArguments().getString("entityType"), getArguments().getString("solution_type"), getArguments().getString("user_type")
                                , createMerchantRequestModel, merchantModel,(BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), custId, leadId)
                                , R.id.frame_root_container, true);
                    } else {
                        // Both error alerts send the user to the main activity when dismissed. The
                        // server message is preferred when it is non-null.
                        if (merchantModel.getMessage() != null) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), merchantModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    openMainActivity();
                                }
                            });
                            CustomDialog.disableDialog();

                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    openMainActivity();
                                }
                            });
                            CustomDialog.disableDialog();
                        }
                    }
                }
            } else {
                hideProgressDialog2();
            }
        } else if (oResponse instanceof ValidateOTPmobileForSA) {
            // This SA branch mirrors the create-merchant branch above: a null message fetches the
            // lead, and a non-empty one is handled by moveBack and the agent KYC flag.
            hideProgressDialog2();
            validateOTPmodel = ((ValidateOTPmobileForSA) oResponse);
            if (validateOTPmodel.volleyError == null) {
                if (validateOTPmodel.getMessage() != null) {
                    if (!TextUtils.isEmpty(validateOTPmodel.getMessage())) {
                        if (validateOTPmodel.isMoveBack()) {
                            CustomDialog.showAlert(getContext(), getString(R.string.success), validateOTPmodel.getMessage(), (di, i) -> {
                                di.dismiss();
                                CustomDialog.disableDialog();
                                openMainActivity();
                            });
                        } else {
                            if (!TextUtils.isEmpty(validateOTPmodel.getMessage()) && validateOTPmodel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), validateOTPmodel.getMessage());
                            }
                        }
                    }
                } else {
                    getMerchantLead(validateOTPmodel.getCustId());
                }

            } else {
                // A response carrying a Volley error shows only the default error, and the user
                // stays on this screen.
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            }

        }

    }
}
