/*
 * Carries an error code and message, plus an agent KYC status that defaults to true when no value
 * is supplied.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class DedupModel extends IDataModel {
    private String errorCode;
    private String message;
    private boolean agentKycStatus = true;

    public DedupModel() {
    }


    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }
}
