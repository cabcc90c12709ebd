/*
 * Read-only response holder with state, status, response code, message, a reference number and a
 * KYC flag.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class SendOTPForKycExtraRequestModel extends IDataModel {

    private String state;
    private String status;
    private String responseCode;
    private String message;
    private String referenceNumber;
    /**
     * Starts true, so isAgentKycStatus returns true unless the field is filled with false.
     */
    private boolean agentKycStatus = true;

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }


    public String getReferenceNumber() {
        return referenceNumber;
    }
}
