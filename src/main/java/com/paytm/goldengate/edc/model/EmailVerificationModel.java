package com.paytm.goldengate.edc.model;

import com.paytm.goldengate.network.IDataModel;

/**
 * Answer to the email validation request. statusCode is compared with the ordinals of
 * Constants.ResponseCode; state identifies the OTP sent to the email.
 */
public class EmailVerificationModel extends IDataModel {

    private int statusCode;
    private String successMsg;
    private String state;

    public int getStatusCode() {
        return statusCode;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public String getState() {
        return state;
    }
}
