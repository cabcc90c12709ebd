/*
 * Carries agent KYC and terms status, the terms URL and version, a KYC URL, error code, message, a
 * URL and whether the customer is privileged. All fields are private with getters only, and the
 * three booleans default to false.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class CustomerPrivilegeModel extends IDataModel {
    private boolean agentKycStatus;
    private boolean agentTncStatus;
    private String agentTncUrl;
    private String agentTncVersion;
    private String errorCode;
    private String kycUrl;
    private String message;
    private boolean privilegeCustomer;
    private String url;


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

    public boolean isPrivilegeCustomer() {
        return privilegeCustomer;
    }

    public String getUrl() {
        return url;
    }

}
