package com.paytm.goldengate.edc.model;

import com.paytm.goldengate.network.IDataModel;

/**
 * Answer to creating or updating an EDC mapping lead. statusCode is the server's own code, kept
 * apart from httpStatusCode; leadId is the created lead.
 */
public class EdcCreateLeadResponseModel extends IDataModel {

    private int statusCode;
    private String leadId;
    private String displayMessage;

    public int getStatusCode() {
        return statusCode;
    }

    public String getLeadId() {
        return leadId;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
