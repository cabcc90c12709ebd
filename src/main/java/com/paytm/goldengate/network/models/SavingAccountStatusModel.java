/*
 * Read-only response holder with an account status, KYC and terms flags, the terms version,
 * several URLs, an error code and a message.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class SavingAccountStatusModel extends IDataModel {

    /**
     * Package-private fields that default to false or null; only getters are declared.
     */
    boolean agentKycStatus;
    boolean agentTncStatus;
    String agentTncVersion;
    String agentTncUrl;
    String errorCode;
    String url;
    String message;
    String accountStatus;
    /**
     * kycUrl, url and agentTncUrl are three separate strings, each returned by its own getter.
     */
    String kycUrl;

    public String getAccountStatus() {
        return accountStatus;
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

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }
}
