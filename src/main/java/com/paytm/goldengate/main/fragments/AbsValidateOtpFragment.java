/*
 * Handles the network replies a validate-OTP screen receives and tells them apart by model type: a
 * validated-OTP reply, a repeated send-OTP reply, or a current-account profile prefetch. Each
 * branch either shows an alert, sometimes one whose button returns to the main activity, or hands
 * the result to a subclass through handleCustomerId or handleCurrentAccountProfile. The customer
 * id taken from a validated OTP is stored in a field that getCustomerId exposes.
 */
package com.paytm.goldengate.main.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.currentAccountIndv.data.model.CurrentAccountProfilePreFetch;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.ValidateUserOtpModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

public abstract class AbsValidateOtpFragment extends ValidateOtpMobileFragment implements Response.Listener {


    @Override
    public void onStart() {
        super.onStart();
        // Unregisters from the inherited eventBus once started, so this fragment receives no bus
        // events while visible. The isRegistered check means unregister is only called on a
        // registered fragment.
        if (eventBus != null) {
            if (eventBus.isRegistered(this))
                eventBus.unregister(this);
        }
    }

    private String customerId;

    @Override
    public void onResponse(Object response) {
        // The progress dialog is hidden and the submit button re-enabled before any branch runs,
        // so the screen is usable again whatever the reply is.
        hideProgressDialog2();
        submitButton.setClickable(true);
        submitButton.setEnabled(true);

        if (response instanceof ValidateUserOtpModel) {
            ValidateUserOtpModel submitOTPMerchantModel = (ValidateUserOtpModel) response;
            // A reply that carries a volleyError gets only the default error alert.
            if (submitOTPMerchantModel.volleyError == null) {
                // A non-null message sends the reply down the alert path instead of the
                // customer-id path. With isMoveBack set, the alert's button leads back to the main
                // activity; otherwise the message is shown only when isAgentKycStatus is true. An
                // empty message shows nothing at all.
                if (submitOTPMerchantModel.getMessage() != null) {


                    if (!TextUtils.isEmpty(submitOTPMerchantModel.getMessage())) {
                        if (submitOTPMerchantModel.isMoveBack()) {
                            CustomDialog.showAlert(getContext(), getString(R.string.success),
                                    submitOTPMerchantModel.getMessage(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            CustomDialog.disableDialog();
                                            openMainActivity();
                                        }
                                    });
                        } else if (!TextUtils.isEmpty(submitOTPMerchantModel.getMessage())) {
                            if (submitOTPMerchantModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.error),
                                        submitOTPMerchantModel.getMessage());

                            }
                        }
                    }

                } else {
                    // A null message is the path that goes on with the customer id. With a
                    // network, a progress dialog is shown, the id is stored for getCustomerId, and
                    // the id is then handed to the subclass. The next call to onResponse hides
                    // that dialog first thing.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        showProgressDialog2(getString(R.string.please_wait), false);
                        setCustomerId(submitOTPMerchantModel.getCustId());
                        handleCustomerId(submitOTPMerchantModel.getCustId());
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                        CustomDialog.disableDialog();
                    }
                }
            } else {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            }

        } else if (response instanceof SendOTPMerchantModel) {

            SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) response;

            // Only HTTP 200 with status "success" and response code "01", ignoring case, counts as
            // sent. In that case a non-empty state replaces responseState, and any message is
            // shown as an alert only when isAgentKycStatus is true.
            if (sendOTPMerchantModel.httpStatusCode == 200) {
                if (sendOTPMerchantModel instanceof SendOTPMerchantModel) {
                    if (sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus().equalsIgnoreCase("success") &&
                            sendOTPMerchantModel.getResponseCode() != null && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                        // success

                        if (!TextUtils.isEmpty(sendOTPMerchantModel.getState())) {
                            responseState = sendOTPMerchantModel.getState();
                        }

                        if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage())) {

                            if (sendOTPMerchantModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.alert),
                                        sendOTPMerchantModel.getMessage());
                            }
                        }


                    } else if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage())) {

                        if (sendOTPMerchantModel.isAgentKycStatus()) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error),
                                    sendOTPMerchantModel.getMessage());
                        }
                    }
                }
            } else {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            }
            // disableDialog runs after every send-OTP branch, including the success branch.
            CustomDialog.disableDialog();
        } else if(response instanceof CurrentAccountProfilePreFetch){
            CurrentAccountProfilePreFetch preFetchModel = (CurrentAccountProfilePreFetch) response;
            // The constant comes first, so a null error code takes the else branch instead of
            // throwing. A "200" code also needs at least one existing solution before the subclass
            // is called; a null or empty list gets an alert instead.
            if("200".equalsIgnoreCase(preFetchModel.getErrorCode())) {
                if(preFetchModel.getExistingSolutions() != null && !preFetchModel.getExistingSolutions().isEmpty()) {
                    handleCurrentAccountProfile(preFetchModel);
                }else{
                    CustomDialog.showAlert(getContext(), getString(R.string.alert),
                            getString(R.string.error_msg_for_no_current_account_list));
                }
            } else {
                if (!TextUtils.isEmpty(preFetchModel.getMessage())) {

                    // Both failure alerts return to the main activity from their button. Without a
                    // server message, the default error text is used.
                    CustomDialog.showAlert(getContext(), getString(R.string.error),
                            preFetchModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    openMainActivity();
                                }
                            });
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CustomDialog.disableDialog();
                            openMainActivity();
                        }
                    });
                }

            }

        }
    }

    /**
     * Stays null until a validated-OTP reply reaches the customer-id path.
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    protected abstract void handleCustomerId(String customerId);
    protected abstract void handleCurrentAccountProfile(CurrentAccountProfilePreFetch preFetchModel);
}
