/*
 * Read-only response holder for an account check: the holder's name, a name-match flag, a terms
 * flag and version, URLs, an error code and a message.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class PennyDropModel extends IDataModel {

    private String bankAccountHolderName;
    private String errorCode;
    private String message;
    /**
     * False by default, so a reported mismatch and a response that never filled this field look
     * the same.
     */
    private boolean nameMatchStatus;
    /**
     * Also false by default, and it cannot be set through this class.
     */
    private boolean agentTncStatus;
    private String url;
    /**
     * agentTncUrl and agentTncVersion are separate from url, and each has its own getter.
     */
    private String agentTncUrl;
    private String agentTncVersion;

    public String getBankAccountHolderName() {
        return bankAccountHolderName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isNameMatchStatus() {
        return nameMatchStatus;
    }

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getAgentTncUrl() {
        return agentTncUrl;
    }

    public String getAgentTncVersion() {
        return agentTncVersion;
    }
}
