/*
 * Carries a message and an error code. Both fields are public, so code can read or write them
 * directly as well as through the getters.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class UpgradeAadhaarInfoDetilsModel extends IDataModel {

    public String message;
    public String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
