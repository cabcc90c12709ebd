/*
 * Read-only response holder with a status code, a message and a KYC flag.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class PanVerificationModel extends IDataModel {

    /**
     * Starts true, so isAgentKycStatus returns true unless the field is filled with false.
     */
    private boolean agentKycStatus = true;
    private String statusCode;
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }
}
