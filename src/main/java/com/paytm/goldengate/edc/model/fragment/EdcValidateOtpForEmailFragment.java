/*
 * Reuses the parent OTP screen to check an OTP sent for email verification. Submit needs at least
 * six characters, then sends the OTP together with the "state" argument to the email-OTP endpoint.
 * On a successful reply, openNextForm moves to the address step. It shows a saved-address picker
 * when the merchant model has addresses, and a blank address form otherwise. In this subclass,
 * resend only clears the entered digits, and onStart removes this fragment from the event bus.
 */
package com.paytm.goldengate.edc.model.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.EmailVerificationModel;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessAddressDetailMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessAddressSelectionFragment;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class EdcValidateOtpForEmailFragment extends ValidateOtpMobileFragment {

    /**
     * The field is set directly by newInstance. If the system recreates the fragment through its
     * no-argument constructor, only the arguments survive, which is why openNextForm may find this
     * field null.
     */
    private MerchantModel merchantModel;

    /**
     * merchantModel is stored both in the arguments and directly in a field. openNextForm reads
     * the field, refilling it from the arguments when it is null.
     */
    public static EdcValidateOtpForEmailFragment newInstance(String userType,
                                                             String category, String subCategory,
                                                             String userMobile, String entityType,
                                                             String calledFrom,
                                                             String onBoardType, boolean isDirectCall,
                                                             String merchantId,String leadId,
                                                             String kybLeadId ,
                                                             HashMap hashMap,
                                                             ArrayList<MerchantModel.Addresses> addressList,
                                                             MerchantModel merchantModel,
                                                             BusinessProfileModel businessProfileModel,
                                                             QrCodeMerchantRequestModel createMerchantModel,
                                                             String state) {
        EdcValidateOtpForEmailFragment edcValidateOtpForEmailFragment = new EdcValidateOtpForEmailFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_mobile", userMobile);
        args.putString("entityType", entityType);
        args.putString("called_from", calledFrom);
        args.putString("onBoardType", onBoardType);
        args.putBoolean("is_direct_call", isDirectCall);
        args.putString("merchant_id",merchantId);
        args.putString("lead_id",leadId);
        args.putString("kyb_lead_id",kybLeadId);
        args.putSerializable("hash_map", hashMap);
        args.putSerializable("address", addressList);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("BusinessProfileModel",businessProfileModel);
        args.putParcelable("createMerchantModel", createMerchantModel);
        // This value is sent with the OTP in validateEmailOtpRequest, so the email-verification
        // step that opens this screen must supply it.
        args.putString("state", state);
        edcValidateOtpForEmailFragment.merchantModel = merchantModel;
        edcValidateOtpForEmailFragment.setArguments(args);
        return edcValidateOtpForEmailFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The registration check keeps unregister from being called on a subscriber that the event
        // bus does not hold.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_submit:
                // The analytics event is sent before validation, so it fires even for an OTP that
                // is then rejected as too short.
                Utils.sendCustomEventWithMapNew("custom_event","lead_creation","verify_otp_clicked","","lead-creation-otp",getActivity());
                // Input that is null, empty or shorter than six characters shows a toast and sends
                // nothing. For example, "12345" is rejected, while "123456" or a longer value goes
                // on to the request.
                if (getOtpValue() == null
                        || TextUtils.isEmpty(getOtpValue())
                        || getOtpValue().length() < 6) {
                    Toast.makeText(getActivity(),
                            getString(R.string.enter_otp),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The OTP is checked against the state the email validation gave; only a match
                // opens the address step.
                showProgressDialog2(getString(R.string.verifying_otp), false);
                // A lambda handles the success reply, while this fragment is passed as the error
                // listener.
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance()
                        .validateEmailOtpRequest(getContext(), getOtpValue(), getArguments().getString("state"))
                        .listeners(response -> {
                            hideProgressDialog2();
                            // The cast relies on this request always producing an
                            // EmailVerificationModel.
                            EmailVerificationModel model = (EmailVerificationModel) response;
                            // Success needs no Volley error and a status code equal to the ordinal
                            // of ResponseCode.SUCCESS, which is its position in that enum, not an
                            // HTTP status.
                            if (model.volleyError == null && model.getStatusCode() == Constants.ResponseCode.SUCCESS.ordinal()) {
                                openNextForm();
                            } else {
                                // The fields are cleared so the user retypes the OTP. The alert
                                // shows the model's message text when it is present, and the
                                // default error otherwise.
                                clearOtpFields();
                                CustomDialog.showAlert(getContext(), "", !TextUtils.isEmpty(model.getSuccessMsg()) ? model.getSuccessMsg() : getString(R.string.default_error));
                                CustomDialog.disableDialog();
                            }
                        }, this));
                break;
            // No request is sent here; tapping resend only empties the OTP boxes.
            case R.id.fragment_otp_resend:
                clearOtpFields();
                break;

        }
    }

    /**
     * Picks the next screen from the merchant model. A non-null, non-empty address list opens
     * BusinessAddressSelectionFragment; a null or empty list opens
     * BusinessAddressDetailMerchantFragment. Both screens receive an empty onBoardType, false, and
     * a new empty HashMap, not the values stored in the arguments.
     */
    private void openNextForm() {
        if (merchantModel == null) {
            // This refills the field after the fragment is recreated; it assumes the
            // "merchant_model" argument was non-null.
            merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        }
        if (merchantModel.getAddresses() != null && merchantModel.getAddresses().size() > 0) {
            BusinessAddressSelectionFragment businessAddressSelectionFragment = BusinessAddressSelectionFragment.newInstance(
                    getArguments().getString("user_type"),
                    getArguments().getString("category"),
                    getArguments().getString("subCategory"),
                    getArguments().getString("user_mobile"),
                    getArguments().getString("entityType"),
                    getArguments().getString("called_from"),
                    "",
                    false,getArguments().getString("merchant_id"),
                    getArguments().getString("lead_id"),
                    getArguments().getString("kyb_lead_id"),
                    new HashMap(),
                    (ArrayList) getArguments().getSerializable("address"),
                    merchantModel,
                    businessProfileModel,
                    (QrCodeMerchantRequestModel) getArguments().getSerializable("createMerchantModel"));

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Adding to the back stack means pressing back returns to this OTP screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frame_root_container, businessAddressSelectionFragment)
                    .commitAllowingStateLoss();
        }
        else {

            // With no saved addresses, the detail form opens directly, with fixed extra flags and
            // -1 passed as given.
            BusinessAddressDetailMerchantFragment businessAddressDetailMerchantFragment = BusinessAddressDetailMerchantFragment.newInstance(
                    getArguments().getString("user_type"),
                    getArguments().getString("category"),
                    getArguments().getString("subCategory"),
                    getArguments().getString("user_mobile"),
                    getArguments().getString("entityType"),
                    getArguments().getString("called_from"),
                    "",
                    false,getArguments().getString("merchant_id"),
                    getArguments().getString("lead_id"),
                    getArguments().getString("kyb_lead_id"),
                    new HashMap(),
                    true,
                    (ArrayList) getArguments().getSerializable("address"),
                    -1,
                    false,
                    merchantModel,
                    businessProfileModel,
                    (QrCodeMerchantRequestModel) getArguments().getSerializable("createMerchantModel"));

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frame_root_container, businessAddressDetailMerchantFragment)
                    .commitAllowingStateLoss();
        }
    }
}
