/*
 * Carries a message and an error code in public fields, plus an agent KYC flag readable only
 * through its getter.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class UpgradeAadhaarInfoModel extends IDataModel {

    public String message;
    public String errorCode;
    /**
     * Starts as true and has no setter, so it stays true unless assigned from outside the class.
     */
    private boolean agentKycStatus = true;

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
