/*
 * Response model that carries two status flags and a message. It has only getters, so the fields
 * are filled by deserialization through the no-args constructor.
 */
package com.paytm.goldengate.main.model;

import com.paytm.goldengate.network.IDataModel;

public class EmployeeDetailsSubmitResponse extends IDataModel {

    /**
     * Boxed Booleans stay null when the response omits them.
     */
    private Boolean agentTncStatus;
    private Boolean agentKycStatus;
    private String message;

    /**
     * No args constructor for use in serialization
     */
    public EmployeeDetailsSubmitResponse() {
    }

    public Boolean getAgentTncStatus() {
        return agentTncStatus;
    }


    public Boolean getAgentKycStatus() {
        return agentKycStatus;
    }


    public String getMessage() {
        return message;
    }


}
