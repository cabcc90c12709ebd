package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

/**
 * Answer to the login OTP check: a code on success, otherwise status "failure" and a message.
 */
public class ValidateOTPModel extends IDataModel {

    private String code;
    private String status;
    private String message;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
