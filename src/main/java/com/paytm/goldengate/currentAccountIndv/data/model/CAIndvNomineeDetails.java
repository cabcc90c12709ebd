/*
 * Response model listing nominees along with a message, an error code and agent T&C and KYC flags,
 * all exposed through getters only.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import com.paytm.goldengate.network.IDataModel;

import java.util.List;

public class CAIndvNomineeDetails extends IDataModel {
    private String message;

    private Boolean agentKycStatus;

    private String errorCode;

    private Boolean agentTncStatus;

    /**
     * Starts as null, so getNomineeList returns null rather than an empty list when no nominees
     * were filled in.
     */
    private List<Nominee> nomineeList = null;

    public String getMessage() {
        return message;
    }

    public Boolean getAgentTncStatus() {
        return agentTncStatus;
    }

    public Boolean getAgentKycStatus() {
        return agentKycStatus;
    }

    public List<Nominee> getNomineeList() {
        return nomineeList;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
