/*
 * Read-only holder of a reference id, a numeric status code and a display message; no code here
 * assigns the fields, so they stay null or 0 until set elsewhere.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import com.paytm.goldengate.network.IDataModel;

public class TransactionResponseModel extends IDataModel {

    private String refId;
    private int statusCode;
    private String displayMessage;

    public String getRefId() {
        return refId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
