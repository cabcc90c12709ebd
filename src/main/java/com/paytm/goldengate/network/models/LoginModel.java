package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

/**
 * Answer to the login request. A code means the login is done and the token can be fetched;
 * statusCode "01" means an OTP was sent, with state identifying that OTP step; statusCode
 * "error" comes with statusMessage.
 */
public class LoginModel extends IDataModel {

    private String code;
    private String statusCode;
    private String statusMessage;
    private String displayMessage;
    private String state;

    public String getCode() {
        return code;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getState() {
        return state;
    }
}
