/*
 * Each method builds a request from its arguments through RequestCreator, wraps it with the
 * caller's listeners in a GGServerRequest and adds it to the queue; nothing is returned, so
 * results come back only through those listeners.
 */
package com.paytm.goldengate.remerchant.data;

import android.content.Context;

import com.android.volley.Response;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;

/**
 * Makes the revisit calls through RequestCreator and puts them on the shared Volley queue.
 */
public class RemerchantBusinessDetailRepositoryImpl implements RemerchantRepository {

    @Override
    public void getMerchantDetail(String merchantMobile, Response.Listener responseListener,
                                  Response.ErrorListener errorListener, Context context) {
        // The request is only queued here, so the method returns before any response and the
        // listeners have not yet run.
        GoldenGateVolley.getRequestQueue(context).add(GGServerRequest.from(context,
                RequestCreator.getInstance().getRemerchantDetail(context, merchantMobile),
                responseListener, errorListener));
    }

    @Override
    public void sendOTPRequest(String merchantMobile, String userType, boolean isResendOtp,
                               String entityType, String solutionType,
                               Response.Listener responseListener,
                               Response.ErrorListener errorListener, Context context) {
        // isResendOtp, entityType and solutionType are passed unchanged to RequestCreator, which
        // alone decides how they shape the OTP request.
        GoldenGateVolley.getRequestQueue(context).add(GGServerRequest.from(context,
                RequestCreator.getInstance().sendOTPMerchantRequest(context, merchantMobile,
                        userType, isResendOtp, entityType, solutionType),
                responseListener, errorListener));
    }
}
