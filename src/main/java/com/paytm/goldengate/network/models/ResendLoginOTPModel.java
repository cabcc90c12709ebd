package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

/**
 * Answer to resending the login OTP or asking for it by call: a new state on success, otherwise
 * status "failure" and a message.
 */
public class ResendLoginOTPModel extends IDataModel {

    private String state;
    private String status;
    private String message;

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
