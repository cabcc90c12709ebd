/*
 * Response model extending IDataModel that carries a company name, an org id, two status flags, a
 * message and an error code. It has only getters, so a deserializer fills the fields through the
 * no-args constructor.
 */
package com.paytm.goldengate.main.model;

import com.paytm.goldengate.network.IDataModel;

public class PanCompanyDetails extends IDataModel {

    /**
     * Boxed, so they stay null when the response omits them.
     */
    private Boolean agentTncStatus;
    private Boolean agentKycStatus;
    private String message;
    private String errorCode;
    private String companyName;
    private String orgId;

    /**
     * No args constructor for use in serialization
     */
    public PanCompanyDetails() {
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

    public String getErrorCode() {
        return errorCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOrgId() {
        return orgId;
    }
}
