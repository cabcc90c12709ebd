/*
 * Callbacks from a login OTP pop-up, each carrying the reference id of the OTP request it
 * concerns.
 */
package com.paytm.goldengate.auth.listeners;

public interface ILoginOTPListener {

    void onOTPPopUpResendClick(String refId);

    void onOTPPopUpOtpEntered(String otp, String refId);

    void onCallMeClick(String refId);

}
