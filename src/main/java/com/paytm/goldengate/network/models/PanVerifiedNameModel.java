/*
 * Read-only response holder with a status code, a display message and individual and business
 * names.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class PanVerifiedNameModel extends IDataModel {

    private String individualName;
    private String statusCode;
    private String displayMessage;
    private String businessName;
    /**
     * Has no getter, so this value cannot be read through any of the class's public methods.
     */
    private String nameAsPerBusinessPan;

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getIndividualName() {
        return individualName;
    }

    public String getBusinessName() {
        return businessName;
    }
}
