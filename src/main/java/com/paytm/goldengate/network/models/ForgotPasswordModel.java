/*
 * Carries status, type, username, code, error, error code and detail strings, exposed only through
 * getters; the empty constructor leaves every field null until it is filled in.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class ForgotPasswordModel extends IDataModel {

    private String status;
    private String type;
    private String username;
    private String code;
    private String error;
    private String errorCode;
    private String detail;

    public ForgotPasswordModel() {


    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDetail() {
        return detail;
    }
}
