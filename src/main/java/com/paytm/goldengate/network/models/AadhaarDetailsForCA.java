/*
 * Getter-only response model with an error code, a message, two URLs, the agent's KYC and terms
 * status with the terms URL and version, and an aadhaarRequired flag. No field has an initializer
 * or a setter, so the booleans read false and the strings read null until they are populated from
 * outside this class.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class AadhaarDetailsForCA extends IDataModel{
    private String errorCode;
    private String message;
    private boolean agentKycStatus;

    private String url;
    private String kycUrl;
    private boolean agentTncStatus;
    private String agentTncUrl;
    private String agentTncVersion;

    private boolean aadhaarRequired;
    public boolean isAadhaarRequired() {
        return aadhaarRequired;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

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

    public String getKycUrl() {
        return kycUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
