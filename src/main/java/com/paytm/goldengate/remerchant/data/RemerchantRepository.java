package com.paytm.goldengate.remerchant.data;

import android.content.Context;

import com.android.volley.Response;

/**
 * Server calls of the merchant revisit screens. Results arrive on the given listeners.
 */
public interface RemerchantRepository {

    /**
     * Loads the merchant registered on the given mobile number, with its business solutions and
     * their addresses. The response is a ReMarchantDetailEntity.
     */
    void getMerchantDetail(String merchantMobile, Response.Listener responseListener,
                           Response.ErrorListener errorListener, Context context);

    /**
     * Sends an OTP to the merchant's mobile. The response is a SendOTPMerchantModel.
     */
    void sendOTPRequest(String merchantMobile, String userType, boolean isResendOtp,
                        String entityType, String solutionType, Response.Listener responseListener,
                        Response.ErrorListener errorListener, Context context);
}
