/*
 * Callbacks from a mobile OTP pop-up for resending the code, submitting the entered code with its
 * reference id, and cancelling.
 */
package com.paytm.goldengate.auth.listeners;

public interface IForgetPasswordOtpListener {

    void onMobileOTPPopUpResendClick();

    void onMobileOTPPopUpOtpEntered(String otp, String refId);

    void onMobileOTPPopUpCancel();

}
