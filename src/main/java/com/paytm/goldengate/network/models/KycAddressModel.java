/*
 * Carries a response with an error code, a message and an agent KYC flag.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class KycAddressModel  extends IDataModel {

    /**
     * Defaults to true, so isAgentKycStatus reports true when the field is never assigned.
     */
    private boolean agentKycStatus = true;
    private String errorCode;
    private String message;

    /**
     * Returns errorCode, despite the getter's name.
     */
    public String getStatusCode() {
        return errorCode;
    }

    public String getSuccessMsg() {
        return message;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

}
