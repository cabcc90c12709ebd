/*
 * Getter-only response with a message and an agentKycStatus flag. The flag starts true, so it
 * reads true unless it is populated otherwise.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class AadharSendDataModel extends IDataModel {
    private String message;
    private boolean agentKycStatus=true;

    public String getMessage() {
        return message;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }
}
