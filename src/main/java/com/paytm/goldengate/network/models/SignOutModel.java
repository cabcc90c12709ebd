/*
 * Carries an error code and its description for a sign-out response; both are read through getters
 * and this class never assigns either field.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class SignOutModel extends IDataModel{

    private String error;
    private String error_description;

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
