/*
 * Response returned after a lead is created, giving read-only access to the lead id, a display
 * message and a status code, which is held as a String.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import com.paytm.goldengate.network.IDataModel;

public class CALeadCreated extends IDataModel {

    private String leadId;

    private String displayMessage;

    private String statusCode;

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getLeadId() {
        return leadId;
    }
}
