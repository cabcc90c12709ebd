/*
 * Holds the same fields as UpgradeKycModel: an error code, a general message, a KYC message and
 * kycMessageForDiyUser, all read through getters only.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class UpgradeKycModelMGM extends IDataModel {

    private String errorCode;
    private String message;
    private String kycMessage;
    private String kycMessageForDiyUser;
    /**
     * Defaults to true with no setter, so isAgentKycStatus reports true unless the field is filled
     * in from outside.
     */
    private boolean agentKycStatus = true;

    public String getKycMessageForDiyUser() {
        return kycMessageForDiyUser;
    }

    public String getKycMessage() {
        return kycMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }
}
