/*
 * Handles the reply to a send-OTP request for a mobile-entry screen. The subclass builds the
 * request in buildRequest, and the parsed reply arrives in onResponse. There a successful model
 * goes to handleSendOtpSuccess, and other replies may show an error alert.
 */
package com.paytm.goldengate.main.fragments;

import android.text.TextUtils;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.utilities.CustomDialog;

public abstract class AbsSendOtpEnterMobileFragment extends AbsEnterMobileFragment  implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        // The progress dialog is hidden before any check, so it also goes away for reply types
        // that are otherwise ignored.
        hideProgressDialog2();
        if (response instanceof SendOTPMerchantModel) {
            SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) response;
            // Only an HTTP 200 reply can count as success, and then only when status equals
            // "success" and response code equals "01", both ignoring case. A 200 reply that fails
            // this test shows an alert only when it carries a message and isAgentKycStatus is
            // true; otherwise nothing is shown.
            if (sendOTPMerchantModel.httpStatusCode == 200) {
                if (sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus().equalsIgnoreCase("success") &&
                        sendOTPMerchantModel.getResponseCode() != null && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                    // success
                    handleSendOtpSuccess(sendOTPMerchantModel);
                } else if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage())) {
                    if (sendOTPMerchantModel.isAgentKycStatus()) {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOTPMerchantModel.getMessage());
                        CustomDialog.disableDialog();
                    }
                }
            } else {
                // For any other status code the server's message is preferred, and default_error
                // is used when that message is null or empty.
                if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage())) {
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOTPMerchantModel.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }
    }

    protected abstract GGServerRequest buildRequest();
    protected abstract void handleSendOtpSuccess(SendOTPMerchantModel sendOTPMerchantModel);

}
