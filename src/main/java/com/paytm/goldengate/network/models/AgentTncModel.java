/*
 * Getter-only response model with an error code, a status code and a status message, each null
 * until populated.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class AgentTncModel extends IDataModel {
    private String errorCode;
    private String statusCode;
    private String statusMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
