/*
 * Getter-only response model with the same fields and getters as AuthenticateAgentEkycModel,
 * declared in a different order. It does not extend that class, so the two cannot be used in place
 * of each other.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class AuthenticateEkycModel extends IDataModel {

    private String errorCode;
    private String message;
    /**
     * Starts true, so isAgentKycStatus reads true unless the field is populated otherwise.
     * agentTncStatus has no initializer and reads false.
     */
    private boolean agentKycStatus = true;
    private boolean agentTncStatus;
    private String agentTncUrl;
    private String agentTncVersion;
    private String url;
    private String referenceNumber;

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public String getAgentTncUrl() {
        return agentTncUrl;
    }

    public String getAgentTncVersion() {
        return agentTncVersion;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }
}
