/*
 * Configures the shared IVR screen from AbsBaseIVRFragment through overrides and handles the reply
 * to a send-OTP request. newInstance stores the mobile number, user type and upgrade flag as
 * arguments, and the header, request and navigation later read the first two back. A proceed click
 * disables the button, and a successful reply moves on to CustomerTnCFragment. sendOTPForKycLead
 * queues the request with this fragment as both listener and error listener, so replies arrive in
 * onResponse and failures in onErrorResponse.
 */
package com.paytm.goldengate.main.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

public class  HomeIVRFragment extends AbsBaseIVRFragment {

    /**
     * These argument keys must match the strings used when reading them back below.
     */
    public static HomeIVRFragment newInstance(String userPhone, String userType,boolean isMobileUpgrade) {
        HomeIVRFragment homeIVRFragment = new HomeIVRFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userPhone);
        bundle.putString("user_type", userType);
        bundle.putBoolean("isMobileUpgrade", isMobileUpgrade);
        homeIVRFragment.setArguments(bundle);
        return homeIVRFragment;
    }

    @Override
    protected String getHeaderText() {
        // Inserts the stored mobile number into the ivr_header pattern; it needs the arguments set
        // by newInstance.
        return String.format(getString(R.string.ivr_header), getArguments().getString("user_mobile"));
    }

    @Override
    protected String getProceedText() {
        return getString(R.string.ivr_btn_txt);
    }

    @Override
    protected String getScreenHeader() {
        return null;
    }

    @Override
    protected String getScreenSubHeader() {
        return null;
    }

    @Override
    protected String getResendText() {
        return getString(R.string.ivr_resend_sms);
    }

    @Override
    protected String getStatusText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getStatusVisibility() {
        // Status is hidden while resend and try count stay visible.
        return View.GONE;
    }

    @Override
    protected int getResendVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected int getTryCountVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected View.OnClickListener getResendClickListener() {
        // The fragment handles both resend and proceed clicks itself, in onClick, by view id.
        return this;
    }

    @Override
    protected View.OnClickListener getProceedClickListener() {
        return this;
    }

    @Override
    protected boolean shouldUseCountdownTimer() {
        return true;
    }

    @Override
    protected boolean isCoreUserVisible() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_fragment_ivr_resend_sms_tv:

                break;
            case R.id.proceedButtonLayout:
                // Only the proceed button acts here, calling the base method with 0.
                makeButtonDisable(0);
                break;
        }
    }


    @Override
    public void onResponse(IDataModel response) {
        // The dialog is hidden first, even for replies of another type, which are then ignored.
        hideProgressDialog2();
        if (response != null && response instanceof SendOTPMerchantModel) {
            // A non-null volleyError means the request failed, which shows the generic error.
            if (response.volleyError == null) {
                //Success Path
                if (200 == response.httpStatusCode) {
                    SendOTPMerchantModel sendOTPModel = (SendOTPMerchantModel) response;
                    // Both checks are case-insensitive: status "SUCCESS" with code "01" navigates,
                    // while "success" with code "02" falls through to the message branch.
                    if (sendOTPModel.getStatus() != null && "success".equalsIgnoreCase(sendOTPModel.getStatus()) &&
                            sendOTPModel.getResponseCode() != null && "01".equalsIgnoreCase(sendOTPModel.getResponseCode())) {
                        // Passes the mobile number and user type on, plus the state returned by
                        // the server.
                        CustomerTnCFragment fragment = CustomerTnCFragment.newInstance(getArguments().getString("user_mobile"),
                                getArguments().getString("user_type"),
                               sendOTPModel.getState(),false);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // The entry is unnamed; pressing back returns to this IVR screen.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
                    }
                    else if (!TextUtils.isEmpty(sendOTPModel.getMessage()) && sendOTPModel.isAgentKycStatus()) {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOTPModel.getMessage());
                        CustomDialog.disableDialog();
                    }
                } else {
                    //error path
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    // Reached when httpStatusCode is not 200, such as 500, and shows the generic
                    // text rather than any server message.
                    CustomDialog.disableDialog();
                }
            } else {
                //error path
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }



    private void sendOTPForKycLead() {
        // When offline, no request is queued and the network_error alert is shown instead.
        if (Utils.isNetworkAvailable(getActivity())) {
            // Not cancellable, so it stays until onResponse or onErrorResponse hides it.
            showProgressDialog2(getString(R.string.verifying_mobile),false);
            // The solution type is worked out by Utils from the user type and "KYC", and sent
            // along with the mobile number, user type, false and "KYC".
            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getActivity(), RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(),
                    getArguments().getString("user_mobile"),getArguments().getString("user_type"), false,
                    "KYC", Utils.getSolutionType(getActivity(),
                            getArguments().getString("user_type"),"KYC")), this, this));

        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

}
