/*
 * Drives the OTP step of a merchant revisit. The submit control checks the typed OTP with the
 * server, the resend control asks for a fresh OTP, and a skip control moves on without checking.
 * The inputs are stored in a Bundle by getInstance and read back by key on each click and
 * response. Both requests name this fragment as their Volley listener, so onResponse tells the
 * replies apart by model type. A send-OTP reply can update responseState for later submits, a
 * validate reply with no message opens MapsFragment, and skip marks the JSON payload and opens
 * ReMerchantAdditionalQuestionsFragment.
 */
package com.paytm.goldengate.remerchant.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.ValidateUserOtpModel;
import com.paytm.goldengate.remerchant.view.model.BusinessSolutionDetailViewModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import org.json.JSONObject;

public class RemerchantValidateOtpFragment extends ValidateOtpMobileFragment implements Response.ErrorListener,Response.Listener{
    private TextView mSkip;

    /**
     * The Bundle keys written here must match every getArguments() lookup below, because a
     * mismatched key reads back as null. The business solution is stored as a Parcelable, so it
     * must come back through its own writeToParcel and Parcel constructor.
     */
    public static RemerchantValidateOtpFragment getInstance(String mobile, String state,String custId, String jsonString, BusinessSolutionDetailViewModel businessSolutionDetailViewModel){
        RemerchantValidateOtpFragment fragment = new RemerchantValidateOtpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobile);
        bundle.putString("state", state);
        bundle.putString("custId",custId);
        bundle.putString("json_string",jsonString);
        bundle.putParcelable("business_sol",businessSolutionDetailViewModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the skip control visible and sends its clicks to this fragment's onClick, which
        // handles R.id.skip_btn.
        mSkip = (TextView) getView().findViewById(R.id.skip_btn);
        mSkip.setVisibility(View.VISIBLE);
        mSkip.setOnClickListener(this);
        mSkip.setText(getString(R.string.remerchant_skip_validate_otp));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarColor(getResources().getColor(R.color.white));
        // Puts the mobile number from the arguments into the heading's format string.
        headingText.setText(String.format(getString(R.string.validate_otp_heading_ca),getArguments().getString("user_mobile")));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregisters right after super.onStart(), undoing any event bus registration made there,
        // so this fragment receives no bus events; a null or unregistered bus is left alone.
        if (null != eventBus && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Submit is disabled before a validate request is sent, so it is re-enabled here;
        // otherwise a failed request would leave it locked.
        super.onErrorResponse(error);
        submitButton.setClickable(true);
        submitButton.setEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Returns early on a click that MultiClickManager treats as a repeat, so a double tap does
        // not send two requests.
        if(MultiClickManager.INSTANCE.validateIsAlreadyClicked(this,v)) return;
        switch (v.getId()){
            case R.id.button_submit:
                Utils.sendCustomEventWithNewMapForRevisitMerchant("otp_proceed_click","revisits-otp",getContext());
                // The OTP must be non-null, non-empty and at least 6 characters long. For example,
                // "12345" shows the enter_otp toast and "123456" is sent. The null check comes
                // first so that length() is never called on null.
                if (getOtpValue() != null && !TextUtils.isEmpty(getOtpValue()) && getOtpValue().length() >= 6) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        Utils.hideKeyboard(getActivity());
                        // Submit stays disabled until onResponse or onErrorResponse re-enables it.
                        submitButton.setClickable(false);
                        submitButton.setEnabled(false);
                        showProgressDialog2(getString(R.string.verifying_otp), false);
                        // Prefers the state from the last successful resend reply, falling back to
                        // the state passed in the arguments.
                        String state = responseState != null ? responseState : getArguments().getString("state");
                        GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getContext(),RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(),
                                        getOtpValue().trim(), state, getArguments().getString("user_mobile"), "Merchant", "INDIVIDUAL","revisit_merchant"), this, this));
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                        CustomDialog.disableDialog();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.enter_otp), Toast.LENGTH_SHORT).show();
                }
                break;

            // Resend does not disable submit, but onResponse still re-enables it for either reply.
            case R.id.fragment_otp_resend:
                if (Utils.isNetworkAvailable(getActivity())) {
                    showProgressDialog2(getString(R.string.loading_data), false);
                    GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getContext(),RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), getArguments().getString("user_mobile"),
                            "Merchant", false, "INDIVIDUAL","revisit_merchant"), this, this));
                }
                else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                    CustomDialog.disableDialog();
                }
                break;

            case R.id.skip_btn:
                Utils.sendCustomEventWithNewMapForRevisitMerchant("merchant_not_interested_click","revisits-otp",getContext());
                // Skip adds oTPValidated "skip" to the stored JSON and passes true to the next
                // fragment. The success path instead forwards the unmodified json_string.
                String s = appendValidateFlag(getArguments().getString("json_string"));
                addFragment(ReMerchantAdditionalQuestionsFragment.getInstance(getArguments().getString("user_mobile"),getArguments().getString("custId"),s,true,
                        (BusinessSolutionDetailViewModel) getArguments().getParcelable("business_sol")),
                        R.id.frame_root_container, false);
        }
    }

    /**
     * Parses the string, adds the key and re-serialises it. For example, {"a":1} becomes an object
     * holding both "a":1 and "oTPValidated":"skip". Any exception, such as unparsable text,
     * returns the input unchanged.
     */
    private String appendValidateFlag(String jsonString) {
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.put("oTPValidated","skip");
            return jsonObject.toString();
        }
        catch(Exception exception){
            // unparsable json: pass it on unchanged
        }
        return jsonString;
    }

    @Override
    public void onResponse(Object response) {
        // A reply can arrive after the fragment is detached; returning early avoids getString and
        // getArguments calls on a fragment that no longer has a host.
        if (!isAdded())
            return;
        submitButton.setClickable(true);
        submitButton.setEnabled(true);
        hideProgressDialog2();
        if (response != null) {
            if (response instanceof SendOTPMerchantModel) {
                SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) response;
                if (sendOTPMerchantModel != null) {
                    // Success needs status "success" (case-insensitive) and response code "01";
                    // any other combination, including a null field, takes the error branch.
                    if (sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus().equalsIgnoreCase("success") &&
                            sendOTPMerchantModel.getResponseCode() != null && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                        // The state is stored only when it is non-empty, so a blank reply keeps
                        // the earlier state used by submit.
                        if (!TextUtils.isEmpty(sendOTPMerchantModel.getState())) {
                            responseState = sendOTPMerchantModel.getState();
                        }
                        if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus())
                            CustomDialog.showAlert(getContext(), getString(R.string.alert), sendOTPMerchantModel.getMessage());
                    } else {
                        // Shows the server message only when it is non-empty and the agent KYC
                        // flag is set; otherwise it shows the generic default_error text.
                        if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus()) {
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOTPMerchantModel.getMessage());
                            CustomDialog.disableDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    }
                }
            } else if (response instanceof ValidateUserOtpModel) {
                ValidateUserOtpModel validateUserOtpModel = (ValidateUserOtpModel) response;
                // A reply carrying a volleyError shows the generic error and does not look at the
                // message.
                if (validateUserOtpModel.volleyError == null) {
                    // A null message counts as success. A non-null but empty message falls through
                    // every branch below and shows nothing.
                    if (validateUserOtpModel.getMessage() == null) {
                        addFragment(MapsFragment.getInstance(getArguments().getString("user_mobile"),getArguments().getString("custId"),
                                (BusinessSolutionDetailViewModel) getArguments().getParcelable("business_sol"),getArguments().getString("json_string")), R.id.frame_root_container, false);
                    } else {
                        if (!TextUtils.isEmpty(validateUserOtpModel.getMessage())) {
                            // With moveBack set, a success dialog is shown, and confirming it
                            // returns to the main activity.
                            if (validateUserOtpModel.isMoveBack()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.success), validateUserOtpModel.getMessage(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                        openMainActivity();
                                    }
                                });
                            } else if (!TextUtils.isEmpty(validateUserOtpModel.getMessage()) && validateUserOtpModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), validateUserOtpModel.getMessage());
                            }
                        }
                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                }
            }

        }
    }

}
