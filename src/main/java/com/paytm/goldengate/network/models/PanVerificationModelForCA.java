/*
 * Read-only response holder with a status code, a name, a lead id and a display message, all
 * Strings that stay null until filled.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class PanVerificationModelForCA extends IDataModel {

    private String statusCode;
    private String nameAsPerBusinessPan;
    private String leadId;

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * Declared after its getter, which Java allows because field order does not matter; it stays
     * null until filled.
     */
    private String displayMessage;

    public String getLeadId() {
        return leadId;
    }

    public String getNameAsPerBusinessPan() {
        return nameAsPerBusinessPan;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
